/*
 * A playback control overlay that inflates a layout (chosen by an XML attribute or a default),
 * wires whichever play, pause, subtitle, fullscreen and seek widgets that layout contains to one
 * shared ComponentListener, and forwards user actions to a single Callback. The host pushes
 * playback state back in through renderTimeline and the render methods. The control container is
 * shown and hidden by show, hide and taps on the view itself. One posted hide Runnable auto-hides
 * it after mShowTimeoutMs; show, the play, pause and subtitle buttons, and the end of a seek-bar
 * drag cancel it and post it again, and the start of a drag cancels it.
 */
package com.solvilix.tools.media.video.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvilix.tools.media.R;

import java.util.Formatter;
import java.util.Locale;

public class ControllerView extends FrameLayout {

    public interface Callback {

        void onVisibilityChange(int visibility);

        void onSeek(long position);

        void onPlayClicked();

        void onPauseClicked();

        void onChineseSubtitleChecked(boolean checked);

        void onEnglishSubtitleChecked(boolean checked);

        void onFullscreenChecked(boolean checked);
    }

    /**
     * Initial seek bar range only; renderTimeline replaces it with the duration in milliseconds,
     * so progress values and onSeek positions are milliseconds.
     */
    private static final int PROGRESS_BAR_MAX = 1000;
    /**
     * Counted in seconds: the constructor multiplies it, and any show_timeout attribute value, by
     * 1000, so the default auto-hide delay is 5000 ms.
     */
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5;

    /**
     * Set between onStartTrackingTouch and onStopTrackingTouch; while true, renderTimeline leaves
     * the thumb and position text alone so playback updates don't override the user's drag.
     */
    private boolean mDraggingProgressBar = false;

    /**
     * Delay in milliseconds before mHideAction runs; setShowTimeoutMs takes milliseconds directly,
     * unlike the seconds-based attribute.
     */
    private int mShowTimeoutMs;//ms

    private Callback mCallback;

    /**
     * The one hide task posted to this view; cancelling a pending auto-hide works by passing this
     * same instance to removeCallbacks.
     */
    private final Runnable mHideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final ComponentListener mComponentListener;

    /**
     * Buffer behind mFormatter, cleared before each format in timeMs2String so results don't pile
     * up across calls.
     */
    private StringBuilder mFormatBuilder;

    private Formatter mFormatter;

    protected TextView mTvDuration;

    protected TextView mTvPosition;

    protected SeekBar mProgressBar;

    protected View mBtnPlay;

    protected View mBtnPause;

    protected View mBtnSubtitle;
    /**
     * 中文字幕
     */
    protected CheckBox mCbChinese;
    /**
     * 英文字幕
     */
    protected CheckBox mCbEnglish;
    /**
     * 横/竖屏切换
     */
    protected CheckBox mCbFullscreen;
    /**
     * 控制条容器
     */
    protected View mControlContainer;

    /**
     * Panel toggled by the subtitle button; if the layout lacks it, subtitle button clicks do
     * nothing.
     */
    private View mSubtitleContainer;

    public ControllerView(Context context) {
        this(context, null);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mComponentListener = new ComponentListener();

        // Default layout, replaced when the controller_layout_id attribute is set.
        int controllerLayoutId = R.layout.tools_media_biz_item_playback_control_view;
        mShowTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS * 1000;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.tools_media_ControlView, 0, 0);

            try {
                mShowTimeoutMs = a.getInt(R.styleable.tools_media_ControlView_tools_media_show_timeout,
                        DEFAULT_SHOW_TIMEOUT_MS) * 1000;
                controllerLayoutId = a.getResourceId(
                        R.styleable.tools_media_ControlView_tools_media_controller_layout_id,
                        controllerLayoutId);
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading an attribute
                // throws.
                a.recycle();
            }
        }

        // attachToRoot is true, so the inflated views are children of this view before the
        // findViewById lookups below.
        LayoutInflater.from(context).inflate(controllerLayoutId, this, true);

        // A custom layout may omit any of these ids, so each widget is null-checked before a
        // listener is attached.
        mTvDuration = findViewById(R.id.tools_media_exo_duration);
        mTvPosition = findViewById(R.id.tools_media_exo_position);
        mProgressBar = findViewById(R.id.tools_media_exo_progress);
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(mComponentListener);
            mProgressBar.setMax(PROGRESS_BAR_MAX);
        }

        mBtnPlay = findViewById(R.id.tools_media_exo_play);
        if (mBtnPlay != null) {
            mBtnPlay.setOnClickListener(mComponentListener);
        }

        mBtnPause = findViewById(R.id.tools_media_exo_pause);
        if (mBtnPause != null) {
            mBtnPause.setOnClickListener(mComponentListener);
        }

        mBtnSubtitle = findViewById(R.id.tools_media_exo_subtitle);
        if (mBtnSubtitle != null) {
            mBtnSubtitle.setOnClickListener(mComponentListener);
        }

        mCbChinese = findViewById(R.id.tools_media_exo_subtitle_chinese);
        if (mCbChinese != null) {
            mCbChinese.setOnCheckedChangeListener(mComponentListener);
        }

        mCbEnglish = findViewById(R.id.tools_media_exo_subtitle_english);
        if (mCbEnglish != null) {
            mCbEnglish.setOnCheckedChangeListener(mComponentListener);
        }

        mCbFullscreen = findViewById(R.id.tools_media_exo_full_screen);
        if (mCbFullscreen != null) {
            mCbFullscreen.setOnCheckedChangeListener(mComponentListener);
        }

        mControlContainer = findViewById(R.id.tools_media_exo_control_container);
        mSubtitleContainer = findViewById(R.id.tools_media_exo_subtitle_container);
        // Registering the view itself lets a tap that no child consumes reach onClick and toggle
        // the controls.
        setOnClickListener(mComponentListener);
    }

    public int getShowTimeoutMs() {
        return mShowTimeoutMs;
    }

    /**
     * Takes milliseconds; a hide already posted keeps its old delay until the next
     * hideAfterTimeout.
     */
    public void setShowTimeoutMs(int showTimeoutMs) {
        mShowTimeoutMs = showTimeoutMs;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Cancels any pending hide first and then starts a fresh countdown, so repeated calls extend
     * the visible time instead of stacking hide tasks.
     */
    public void show() {
        removeCallbacks(mHideAction);

        if (mControlContainer != null) {
            mControlContainer.setVisibility(VISIBLE);
        }

        if (mCallback != null) {
            mCallback.onVisibilityChange(VISIBLE);
        }

        hideAfterTimeout();
    }

    /**
     * Removing the pending task stops a later auto-hide from sending a second
     * onVisibilityChange(GONE).
     */
    public void hide() {
        removeCallbacks(mHideAction);

        if (mControlContainer != null) {
            mControlContainer.setVisibility(GONE);
        }

        if (mCallback != null) {
            mCallback.onVisibilityChange(GONE);
        }
    }

    /**
     * Reports only the control container, not the subtitle panel.
     */
    public boolean isVisible() {
        return mControlContainer.getVisibility() == VISIBLE;
    }

    private void hideAfterTimeout() {
        removeCallbacks(mHideAction);
        postDelayed(mHideAction, mShowTimeoutMs);
    }

    private String timeMs2String(long durationMs) {
        // Rounds to the nearest second and clamps negatives to zero: 59600 ms becomes 60100 / 1000
        // = 60 s, giving "01:00"; 3661499 ms becomes 3661 s, giving "1:01:01"; -5 gives "00:00".
        long duration = (durationMs < 0 ? 0 : durationMs + 500) / 1000;
        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        long hours = duration / 3600;
        mFormatBuilder.setLength(0);
        // Hours appear only when non-zero; minutes are then taken modulo 60 so they never exceed
        // 59.
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the countdown on attach, so controls visible in the inflated layout disappear
        // after the timeout even if show is never called.
        hideAfterTimeout();
    }

    /**
     * Both values are milliseconds; the duration becomes the seek bar max, so progress maps one to
     * one onto playback time. The duration label updates every call, the thumb and position only
     * when no drag is in progress.
     */
    public void renderTimeline(int currentTimeMs, int durationTimeMs) {
        if (mTvDuration != null) {
            mTvDuration.setText(timeMs2String(durationTimeMs));
        }

        if (mProgressBar != null) {
            mProgressBar.setMax(durationTimeMs);
        }

        if (!mDraggingProgressBar) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(currentTimeMs);
            }

            if (mTvPosition != null) {
                mTvPosition.setText(timeMs2String(currentTimeMs));
            }
        }
    }

    /**
     * One instance serves as click, checkbox and seek listener for every widget, telling sources
     * apart by comparing view references.
     */
    private final class ComponentListener implements OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mDraggingProgressBar = true;

            // Stops the controls from hiding mid-drag; onStopTrackingTouch posts the hide again.
            removeCallbacks(mHideAction);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the label here, giving a live preview; renderTimeline sets
            // the text itself for programmatic progress.
            if (fromUser) {
                if (mTvPosition != null) {
                    mTvPosition.setText(timeMs2String(progress));
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mDraggingProgressBar = false;

            if (mCallback != null) {
                // The seek is reported once, on release, rather than on every progress change.
                mCallback.onSeek(seekBar.getProgress());
            }

            hideAfterTimeout();
        }

        @Override
        public void onClick(View v) {
            if (mBtnPlay == v) {
                handlePlayClicked();
            } else if (mBtnPause == v) {
                handlePauseClicked();
            } else if (mBtnSubtitle == v) {
                // The subtitle button is ignored when the layout has no subtitle panel.
                if (mSubtitleContainer != null) {
                    handleSubtitleClicked();
                }
            } else if (ControllerView.this == v) {
                handleContainerClicked();
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == mCbChinese) {
                if (mCallback != null) {
                    mCallback.onChineseSubtitleChecked(isChecked);
                }
            } else if (buttonView == mCbEnglish) {
                if (mCallback != null) {
                    mCallback.onEnglishSubtitleChecked(isChecked);
                }
            } else if (buttonView == mCbFullscreen) {
                if (mCallback != null) {
                    mCallback.onFullscreenChecked(isChecked);
                }
            }
        }
    }

    /**
     * Swaps to the pause button before notifying the callback, so the buttons change even if the
     * host never calls renderPlaying.
     */
    private void handlePlayClicked() {
        renderPlaying();

        if (mCallback != null) {
            mCallback.onPlayClicked();
        }

        hideAfterTimeout();
    }

    private void handlePauseClicked() {
        renderPausing();

        if (mCallback != null) {
            mCallback.onPauseClicked();
        }

        hideAfterTimeout();
    }

    private void handleSubtitleClicked() {
        if (mSubtitleContainer != null) {
            int visibility = mSubtitleContainer.getVisibility();
            // Flips between VISIBLE and GONE; an INVISIBLE panel counts as not visible and becomes
            // VISIBLE.
            mSubtitleContainer.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);
        }

        hideAfterTimeout();
    }

    /**
     * Taps on the view itself toggle the control container through show or hide, which also notify
     * the callback and manage the auto-hide timer.
     */
    private void handleContainerClicked() {
        if (mControlContainer != null) {
            int visibility = mControlContainer.getVisibility();
            if (visibility == VISIBLE) {
                hide();
            } else {
                show();
            }
        }
    }

    public void renderPlaying() {
        if (mBtnPause != null) {
            mBtnPause.setVisibility(VISIBLE);
        }

        if (mBtnPlay != null) {
            mBtnPlay.setVisibility(GONE);
        }
    }

    public void renderPausing() {
        if (mBtnPause != null) {
            mBtnPause.setVisibility(GONE);
        }

        if (mBtnPlay != null) {
            mBtnPlay.setVisibility(VISIBLE);
        }
    }

    /**
     * Leaves the buttons as renderPausing does, so the play button is offered once playback ends.
     */
    public void renderEnd() {
        if (mBtnPause != null) {
            mBtnPause.setVisibility(GONE);
        }

        if (mBtnPlay != null) {
            mBtnPlay.setVisibility(VISIBLE);
        }
    }

    public void renderFullscreen(boolean fullscreen) {
        if (mCbFullscreen != null) {
            // The listener is detached while setting the state, so a host-driven change doesn't
            // come back as onFullscreenChecked and start a feedback loop.
            mCbFullscreen.setOnCheckedChangeListener(null);
            mCbFullscreen.setChecked(fullscreen);
            mCbFullscreen.setOnCheckedChangeListener(mComponentListener);
        }
    }
}
