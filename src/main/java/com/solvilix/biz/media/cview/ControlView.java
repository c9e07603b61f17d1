/*
 * A playback control overlay: it inflates a control layout, wires every optional button, seek bar
 * and checkbox found in it to one shared ComponentListener, and forwards user actions and media
 * keys to a PlaybackController it creates itself. The controller reports back through the callback
 * built by createPlaybackCall, which swaps the play and pause buttons, enables controls, and
 * updates the time labels and progress. show() and hide() toggle the control container, and an
 * auto-hide Runnable is scheduled against an uptime deadline that survives detaching and is
 * re-posted on attach. mDragging is shared between the seek listener and the progress callback so
 * that a drag in progress is not overwritten.
 */
package com.solvilix.biz.media.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.biz.media.PlaybackCallbackAdapter;
import com.solvilix.biz.media.PlaybackController;

import java.util.Formatter;
import java.util.Locale;

public class ControlView extends FrameLayout {

    /**
     * The default timeout for the controller to fade out.
     */
    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    /**
     * Receives VISIBLE from show() or GONE from hide(), and only when the container's visibility
     * actually changes.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * Positions map linearly onto 0..1000, so with a 200000 ms duration each seek bar step is 200
     * ms.
     */
    private static final int PROGRESS_BAR_MAX = 1000;

    /**
     * Marker for an unset time or hide deadline.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is set, onProgress
     * leaves the thumb and the position text alone.
     */
    private boolean mDragging = false;
    /**
     * postDelayed is only called while attached; otherwise the deadline is kept in mHideAtMs and
     * posted from onAttachedToWindow.
     */
    private boolean mIsAttachedToWindow;
    /**
     * An absolute SystemClock.uptimeMillis() deadline, or TIME_UNSET when no hide is pending.
     */
    private long mHideAtMs = TIME_UNSET;
    private final Runnable mHideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private int mShowTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;
    private StringBuilder mFormatBuilder = new StringBuilder();
    /**
     * The formatter writes into mFormatBuilder, which stringForTime clears before each call;
     * without that, each text would carry all earlier ones.
     */
    private Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    /**
     * One instance handles seek, click and checked events for all child views, telling them apart
     * by identity.
     */
    private ComponentListener mComponentListener = new ComponentListener();
    private VisibilityListener mVisibilityListener;

    /**
     * These stay null when a layout lacks the id, and most uses check for that; a layout must
     * still provide exo_control_container and exo_subtitle_container, because show(), hide() and
     * isControlContainerVisible() use them directly.
     */
    protected TextView mTvDuration;
    protected TextView mTvPosition;
    protected SeekBar mProgressBar;
    protected View mBtnPlay;
    protected View mBtnPause;
    protected View mBtnPrevious;
    protected View mBtnNext;
    protected View mBtnRewind;
    protected View mBtnFastForward;
    protected View mBtnSubtitle;
    protected View mSubtitleContainer;
    protected CheckBox mCbChinese;
    protected CheckBox mCbEnglish;
    protected CheckBox mCbFullscreen;
    protected View mControlContainer;
    private PlaybackController mPlaybackController;

    public ControlView(final Context context) {
        this(context, null);
    }

    public ControlView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default layout, replaced when the controller_layout_id attribute is given.
        int controllerLayoutId = R.layout.biz_item_playback_control_view;
        if (attrs != null) {
            // Attributes are read only when attrs is non-null, as when inflated from XML; the
            // finally block recycles the TypedArray even if a read throws.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ControlView, 0, 0);
            try {
                mShowTimeoutMs = a.getInt(R.styleable.ControlView_show_timeout, mShowTimeoutMs);
                controllerLayoutId = a.getResourceId(R.styleable.ControlView_controller_layout_id, controllerLayoutId);
            } finally {
                a.recycle();
            }
        }

        // Passing this as the root attaches the inflated views directly under this FrameLayout, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(controllerLayoutId, this);
        // This ViewGroup takes focus only when no child wants it, so the buttons can receive focus
        // first.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        mTvDuration = (TextView) findViewById(R.id.exo_duration);
        mTvPosition = (TextView) findViewById(R.id.exo_position);
        mProgressBar = (SeekBar) findViewById(R.id.exo_progress);
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(mComponentListener);
            // progressBarValue and positionValue both assume this maximum.
            mProgressBar.setMax(PROGRESS_BAR_MAX);
        }
        mBtnPlay = findViewById(R.id.exo_play);
        if (mBtnPlay != null) {
            mBtnPlay.setOnClickListener(mComponentListener);
        }
        mBtnPause = findViewById(R.id.exo_pause);
        if (mBtnPause != null) {
            mBtnPause.setOnClickListener(mComponentListener);
        }
        mBtnPrevious = findViewById(R.id.exo_prev);
        if (mBtnPrevious != null) {
            mBtnPrevious.setOnClickListener(mComponentListener);
        }
        mBtnNext = findViewById(R.id.exo_next);
        if (mBtnNext != null) {
            mBtnNext.setOnClickListener(mComponentListener);
        }
        mBtnRewind = findViewById(R.id.exo_rew);
        if (mBtnRewind != null) {
            mBtnRewind.setOnClickListener(mComponentListener);
        }
        mBtnFastForward = findViewById(R.id.exo_ffwd);
        if (mBtnFastForward != null) {
            mBtnFastForward.setOnClickListener(mComponentListener);
        }
        mBtnSubtitle = findViewById(R.id.exo_subtitle);
        if (mBtnSubtitle != null) {
            mBtnSubtitle.setOnClickListener(mComponentListener);
        }
        mSubtitleContainer = findViewById(R.id.exo_subtitle_container);
        mCbChinese = (CheckBox) findViewById(R.id.exo_subtitle_chinese);
        if (mCbChinese != null) {
            mCbChinese.setOnCheckedChangeListener(mComponentListener);
        }
        mCbEnglish = (CheckBox) findViewById(R.id.exo_subtitle_english);
        if (mCbEnglish != null) {
            mCbEnglish.setOnCheckedChangeListener(mComponentListener);
        }
        mCbFullscreen = (CheckBox) findViewById(R.id.exo_full_screen);
        if (mCbFullscreen != null) {
            mCbFullscreen.setOnCheckedChangeListener(mComponentListener);
        }
        mControlContainer = findViewById(R.id.exo_control_container);

        // The callback is installed before any event can arrive, so controller updates always
        // reach these views.
        mPlaybackController = new PlaybackController();
        mPlaybackController.setPlaybackCallback(createPlaybackCall());
    }

    public void setVisibilityListener(final VisibilityListener visibilityListener) {
        mVisibilityListener = visibilityListener;
    }

    /**
     * Returns the period, in milliseconds, after which the buttons hide automatically, set during
     * {@link #ControlView(Context, AttributeSet)}.
     *
     * @return the period, in milliseconds, after which the buttons hide automatically
     */
    public int getShowTimeoutMs() {
        return mShowTimeoutMs;
    }

    /**
     * Sets the period, in milliseconds, after which the buttons hide automatically.
     *
     * @param showTimeoutMs The period after which the buttons hide automatically, in milliseconds.
     */
    public void setShowTimeoutMs(final int showTimeoutMs) {
        mShowTimeoutMs = showTimeoutMs;
    }

    public PlaybackController getPlaybackController() {
        return mPlaybackController;
    }

    /**
     * This is called from the constructor, before any subclass field initializers run, so an
     * override can rely only on fields this class has set by then.
     */
    protected PlaybackController.PlaybackCallback createPlaybackCall() {
        return new PlaybackCallbackAdapter() {
            @Override
            public void onPaused() {
                if (mBtnPlay != null) mBtnPlay.setVisibility(VISIBLE);
                if (mBtnPause != null) mBtnPause.setVisibility(GONE);
            }

            @Override
            public void onPlaying() {
                if (mBtnPlay != null) mBtnPlay.setVisibility(GONE);
                if (mBtnPause != null) mBtnPause.setVisibility(VISIBLE);
            }

            @Override
            public void onStateChanged(PlaybackController.PlaybackState state) {
                // setButtonEnabled also forces each button visible, so state changes never hide a
                // control.
                setButtonEnabled(state.previousEnabled, mBtnPrevious);
                setButtonEnabled(state.nextEnabled, mBtnNext);
                setButtonEnabled(state.fastForwardEnabled, mBtnFastForward);
                setButtonEnabled(state.rewindEnabled, mBtnRewind);
                if (mProgressBar != null) {
                    mProgressBar.setEnabled(state.progressEnabled);
                }
            }

            @Override
            public void onProgress(long position, long duration) {
                // The duration label is always refreshed, but the position text and thumb are
                // skipped during a drag, where onProgressChanged shows the dragged time instead.
                if (mTvDuration != null) {
                    mTvDuration.setText(stringForTime(duration));
                }
                if (mTvPosition != null && !mDragging) {
                    mTvPosition.setText(stringForTime(position));
                }
                if (mProgressBar != null) {
                    if (!mDragging) {
                        mProgressBar.setProgress(progressBarValue(position));
                    }
                    // Buffered progress is shown as the secondary progress and updates even while
                    // dragging.
                    long bufferedPosition = mPlaybackController.getBufferedPosition();
                    mProgressBar.setSecondaryProgress(progressBarValue(bufferedPosition));
                }
            }

            @Override
            public void onFullscreenChanged(boolean isFullscreen) {
                // The listener is detached while syncing so that setChecked does not call
                // setFullscreen back on the controller; this path requires exo_full_screen in the
                // layout.
                if (isFullscreen != mCbFullscreen.isChecked()) {
                    mCbFullscreen.setOnCheckedChangeListener(null);
                    mCbFullscreen.setChecked(isFullscreen);
                    mCbFullscreen.setOnCheckedChangeListener(mComponentListener);
                }
            }
        };
    }

    private void setButtonEnabled(boolean enabled, View view) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        // A disabled button stays visible but dimmed to 30% opacity.
        view.setAlpha(enabled ? 1f : 0.3f);
        view.setVisibility(VISIBLE);
    }

    /**
     * Shows the buttons. If {@link #mShowTimeoutMs} is positive then the controls will be hidden
     * after it has expired.
     */
    public void show() {
        // The subtitle panel is collapsed each time the container reappears; hideAfterTimeout
        // below runs even if already visible, so every call restarts the countdown.
        if (!isControlContainerVisible()) {
            mSubtitleContainer.setVisibility(GONE);
            mControlContainer.setVisibility(VISIBLE);
            if (mVisibilityListener != null) {
                mVisibilityListener.onVisibilityChanged(VISIBLE);
            }
        }
        hideAfterTimeout();
    }

    /**
     * Hides the control.
     */
    public void hide() {
        if (isControlContainerVisible()) {
            mControlContainer.setVisibility(GONE);
            if (mVisibilityListener != null) {
                mVisibilityListener.onVisibilityChanged(GONE);
            }
            // The pending hide is cancelled and the deadline cleared only when the container was
            // visible.
            removeCallbacks(mHideAction);
            mHideAtMs = TIME_UNSET;
        }
    }

    /**
     * Returns whether the controller is currently visible.
     */
    public boolean isControlContainerVisible() {
        return mControlContainer.getVisibility() == VISIBLE;
    }

    private void hideAfterTimeout() {
        // Any earlier pending hide is removed first, so at most one is queued; a zero or negative
        // timeout leaves the controls shown until hide() is called.
        removeCallbacks(mHideAction);
        if (mShowTimeoutMs > 0) {
            mHideAtMs = SystemClock.uptimeMillis() + mShowTimeoutMs;
            if (mIsAttachedToWindow) {
                // When detached, only the deadline is recorded, and onAttachedToWindow posts it
                // later.
                postDelayed(mHideAction, mShowTimeoutMs);
            }
        } else {
            mHideAtMs = TIME_UNSET;
        }
    }

    private String stringForTime(long timeMs) {
        // An unset time is shown as zero.
        if (timeMs == TIME_UNSET) {
            timeMs = 0;
        }
        // Adding 500 rounds to the nearest second: 3599600 ms gives 3600 s, so 1 hour, 0 minutes
        // and 0 seconds, formatted "1:00:00"; 65400 ms gives 65 s, formatted "01:05" because hours
        // are 0.
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttachedToWindow = true;
        // A deadline that passed while detached hides the controls at once; otherwise only the
        // remaining time is posted.
        if (mHideAtMs != TIME_UNSET) {
            long delayMs = mHideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(mHideAction, delayMs);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttachedToWindow = false;
        // The hide action is removed so that it never runs on a detached view.
        mPlaybackController.release();
        removeCallbacks(mHideAction);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Media keys are tried first; any key handled either here or by the children shows the
        // controls and restarts the timer.
        boolean handled = dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
        if (handled) {
            show();
        }
        return handled;
    }

    /**
     * Called to process media key events. Any {@link KeyEvent} can be passed but only media key
     * events will be handled.
     *
     * @param event A key event.
     * @return Whether the key event was handled.
     */
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean handled = false;
        // With no player, nothing is handled and the event falls through to super; handled keys
        // are consumed on both down and up, but each acts only on ACTION_DOWN, so one press gives
        // one action.
        if (mPlaybackController.getPlayer() != null && isHandledMediaKey(keyCode)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        mPlaybackController.fastForward();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        mPlaybackController.rewind();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        mPlaybackController.playPause();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        mPlaybackController.play();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        mPlaybackController.pause();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        mPlaybackController.next();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        mPlaybackController.previous();
                        break;
                }
            }
            handled = true;
        }
        if (handled) {
            // show() is also called here so that direct callers reveal the controls too.
            show();
        }
        return handled;
    }

    private static boolean isHandledMediaKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    }

    private int progressBarValue(long position) {
        long duration = mPlaybackController.getDuration();
        // Example: a position of 30000 with a duration of 120000 gives 30000*1000/120000 = 250; an
        // unset or zero duration gives 0, which avoids division by zero.
        return duration == TIME_UNSET || duration == 0 ? 0
                : (int) ((position * PROGRESS_BAR_MAX) / duration);
    }

    private long positionValue(int progress) {
        long duration = mPlaybackController.getDuration();
        // The inverse of progressBarValue: a progress of 250 with a duration of 120000 gives 30000
        // ms, while an unset duration gives 0.
        return duration == TIME_UNSET ? 0 : (duration * progress) / PROGRESS_BAR_MAX;
    }

    private final class ComponentListener implements SeekBar.OnSeekBarChangeListener,
            OnClickListener, CompoundButton.OnCheckedChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Auto-hide is paused for the whole drag, and onStopTrackingTouch restarts it.
            removeCallbacks(mHideAction);
            mDragging = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the text; the setProgress calls from onProgress have fromUser
            // false and are ignored.
            if (fromUser) {
                if (mTvPosition != null) {
                    mTvPosition.setText(stringForTime(positionValue(progress)));
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mDragging = false;
            // The final thumb position is converted back to milliseconds, so seek precision is one
            // step of 1/1000 of the duration.
            mPlaybackController.seekTo(positionValue(seekBar.getProgress()));
            hideAfterTimeout();
        }

        @Override
        public void onClick(View view) {
            // Views are matched by identity, and every click, even on an unmatched view, restarts
            // the hide countdown.
            if (mBtnNext == view) {
                mPlaybackController.next();
            } else if (mBtnPrevious == view) {
                mPlaybackController.previous();
            } else if (mBtnFastForward == view) {
                mPlaybackController.fastForward();
            } else if (mBtnRewind == view) {
                mPlaybackController.rewind();
            } else if (mBtnPlay == view) {
                mPlaybackController.play();
            } else if (mBtnPause == view) {
                mPlaybackController.pause();
            } else if (mBtnSubtitle == view) {
                // The subtitle button only toggles the panel; the checkboxes inside it drive the
                // actual choices.
                mSubtitleContainer.setVisibility(
                        mSubtitleContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
            hideAfterTimeout();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The fullscreen box reaches here only from user toggles, because onFullscreenChanged
            // detaches this listener while syncing.
            if (buttonView == mCbChinese) {
                mPlaybackController.setChineseSubtitle(isChecked);
            } else if (buttonView == mCbEnglish) {
                mPlaybackController.setEnglishSubtitle(isChecked);
            } else if (buttonView == mCbFullscreen) {
                mPlaybackController.setFullscreen(isChecked);
            }
        }
    }

}
