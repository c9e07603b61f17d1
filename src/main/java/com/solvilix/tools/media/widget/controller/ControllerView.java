/*
 * A media playback overlay that inflates a configurable layout and wires its play, pause,
 * subtitle, full-screen and seek widgets to one inner listener, which forwards user actions to a
 * ControllerCallback. The player drives it through onProgress, onPlaying, onPaused and onEnded,
 * which update the seek bar, timeline text and play button. The gesture layout drives it through
 * GestureListener callbacks that change stream volume, window brightness and a seek preview. The
 * seeking flag is shared by both seek paths: while it is set, onProgress keeps the duration
 * current but leaves the progress to the user's drag. Controls auto-hide through hideRunnable,
 * which scheduleHide reposts after showTimeoutMs; taps are timed to tell single taps (toggle
 * controls) from double taps (play or pause).
 */
package com.solvilix.tools.media.widget.controller;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.tools.media.R;

public class ControllerView extends FrameLayout implements controller.PlaybackController, GestureFrameLayout.GestureListener {

    /**
     * The system double-tap window in ms, read once per class load; onTap compares the gap between
     * two taps to it.
     */
    private static final int doubleTapTimeout;

    static {
        MethodTrace.enter(31745);
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        MethodTrace.exit(31745);
    }

    /**
     * True from the start of a seek-bar drag or position gesture until its finish; onProgress
     * skips position updates meanwhile.
     */
    private boolean seeking = false;
    protected GestureFrameLayout gestureLayout;
    /**
     * The hosting activity's window, whose screenBrightness the brightness gesture overrides; it
     * stays null when the layout has no gesture root.
     */
    private Window window;
    private AudioManager audioManager;

    protected TimelineIndicator timeline;
    private ControlListener listener;
    protected ControllerCallback callback;
    protected SeekBar seekBar;
    protected View playContainer;
    protected View subtitleContainer;
    protected View subtitleButton;
    protected CheckBox englishSubtitleBox;
    protected CheckBox chineseSubtitleBox;
    protected View pauseView;
    protected View controlContainer;
    protected CheckBox fullScreenCheckBox;

    /**
     * Last duration seen in onProgress, kept because seek previews and drag callbacks supply only
     * a position.
     */
    private long durationMs;

    /**
     * A single instance, so that removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private final Runnable hideRunnable = new Runnable() {
        {
            MethodTrace.enter(31686);
            MethodTrace.exit(31686);
        }

        @Override
        public void run() {
            MethodTrace.enter(31687);
            ControllerView.this.hide();
            MethodTrace.exit(31687);
        }
    };

    /**
     * Delay before auto-hide: 5000 by default, or the layout attribute given in seconds and
     * converted to ms.
     */
    private int showTimeoutMs;


    /**
     * time of the last tap, used to detect a double tap.
     */
    private long lastTapTime = 0;

    /**
     * determine if enable double tap
     */
    private boolean doubleTapEnabled = true;

    public ControllerView(Context context) {
        this(context, null);
        MethodTrace.enter(31702);
        MethodTrace.exit(31702);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        MethodTrace.enter(31703);
        MethodTrace.exit(31703);
    }

    /**
     * initViews must run before initGesture, because the gesture root is looked up among the views
     * inflated by initViews.
     */
    public ControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(31704);
        initViews(context, attrs, defStyleAttr);
        initGesture(context, attrs, defStyleAttr);
        MethodTrace.exit(31704);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        MethodTrace.enter(31705);
        listener = new ControlListener();
        int controllerLayoutId = R.layout.tools_media_biz_item_playback_control_view;
        showTimeoutMs = 5000;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.tools_media_ControlView, 0, 0);
            if (a.hasValue(R.styleable.tools_media_ControlView_tools_media_show_timeout)) {
                // The attribute is in seconds, so 3 becomes 3000 ms; 0, a negative value or an
                // unreadable value (default -1, giving -1000) keeps 5000.
                int timeout = a.getInt(R.styleable.tools_media_ControlView_tools_media_show_timeout, -1) * 1000;
                showTimeoutMs = timeout <= 0 ? showTimeoutMs : timeout;
            }
            if (a.hasValue(R.styleable.tools_media_ControlView_tools_media_controller_layout_id)) {
                // A custom layout is wired only through the same view ids; any id it lacks leaves
                // that field null, and the null checks below skip it.
                controllerLayoutId = a.getResourceId(R.styleable.tools_media_ControlView_tools_media_controller_layout_id, controllerLayoutId);
            }
            if (a.hasValue(R.styleable.tools_media_ControlView_tools_media_enable_double_tap)) {
                doubleTapEnabled = a.getBoolean(R.styleable.tools_media_ControlView_tools_media_enable_double_tap, doubleTapEnabled);
            }
            // The TypedArray is returned to the pool here and must not be read afterwards.
            a.recycle();
        }

        // attachToRoot is true, so the inflated views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(controllerLayoutId, this, true);
        timeline = findViewById(R.id.tools_media_exo_timeline);
        seekBar = findViewById(R.id.tools_media_exo_progress);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(listener);
            // This 1000 is only a placeholder; onProgress replaces the max with the
            // duration in ms.
            seekBar.setMax(1000);
        }
        playContainer = findViewById(R.id.tools_media_exo_play_container);
        if (playContainer != null)
            playContainer.setOnClickListener(listener);
        pauseView = findViewById(R.id.tools_media_exo_pause);
        if (pauseView != null)
            pauseView.setOnClickListener(listener);
        subtitleButton = findViewById(R.id.tools_media_exo_subtitle);
        if (subtitleButton != null)
            subtitleButton.setOnClickListener(listener);
        chineseSubtitleBox = findViewById(R.id.tools_media_exo_subtitle_chinese);
        if (chineseSubtitleBox != null)
            chineseSubtitleBox.setOnCheckedChangeListener(listener);
        englishSubtitleBox = findViewById(R.id.tools_media_exo_subtitle_english);
        if (englishSubtitleBox != null)
            englishSubtitleBox.setOnCheckedChangeListener(listener);
        fullScreenCheckBox = findViewById(R.id.tools_media_exo_full_screen);
        if (fullScreenCheckBox != null)
            fullScreenCheckBox.setOnCheckedChangeListener(listener);

        controlContainer = findViewById(R.id.tools_media_exo_control_container);
        subtitleContainer = findViewById(R.id.tools_media_exo_subtitle_container);
        // Clicks on the overlay itself reach onTap through ControlListener, the same path a single
        // tap from the gesture layout takes.
        setOnClickListener(listener);
        MethodTrace.exit(31705);
    }

    private void initGesture(Context context, AttributeSet attrs, int defStyleAttr) {
        MethodTrace.enter(31706);
        // Gestures are set up only when the inflated layout contains this root; without it, window
        // and audioManager stay null and no gesture listener is registered.
        gestureLayout = this.findViewById(R.id.tools_media_exo_control_root);
        if (gestureLayout != null) {
            Activity activity = findActivity(context);
            // The view must be created with an Activity context or a wrapper around one; for
            // example, an application context throws here.
            if (activity == null) {
                RuntimeException e = new RuntimeException("can not find window");
                MethodTrace.exit(31706);
                throw e;
            }
            window = activity.getWindow();
            WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
            // A screenBrightness of -1 means the window follows the system setting, so the system
            // value (0 to 255, default 255) is read instead: for example, 128 gives 0.502, which
            // the next lines pass on as 50 out of 100.
            float brightness = attributes != null ? attributes.screenBrightness : -1;
            if (brightness == -1) {
                int x = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
                brightness = x / 255.0f;
            }
            gestureLayout.setBrightMax(100);
            gestureLayout.setBrightness((int) (100.0f * brightness));
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // The gesture scale uses the music stream's own maximum, so gesture values can be
            // passed straight to setStreamVolume; without an AudioManager it falls back to 0 of
            // 100.
            gestureLayout.setVolumeMax(audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 100);
            gestureLayout.setVolume(audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0);
            gestureLayout.setListener(this);
        }
        MethodTrace.exit(31706);

    }

    @Nullable
    private static Activity findActivity(Context context) {
        MethodTrace.enter(31707);
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            MethodTrace.exit(31707);
            return a;
        }
        if (context instanceof ContextWrapper) {
            Activity a = findActivity(
                    ((ContextWrapper) context).getBaseContext());
            MethodTrace.exit(31707);
            return a;
        }
        MethodTrace.exit(31707);
        return null;
    }

    /**
     * Returns early when already visible, so a visible overlay neither notifies the callback again
     * nor restarts the hide timer.
     */
    public void show() {
        MethodTrace.enter(31708);
        if (isShowing()) {
            MethodTrace.exit(31708);
            return;
        }
        removeCallbacks(hideRunnable);
        showControlContainer();
        if (this.callback != null)
            callback.onVisibilityChanged(View.VISIBLE);
        scheduleHide();
        MethodTrace.exit(31708);
    }

    /**
     * The callback hears GONE only when the overlay was actually visible.
     */
    public void hide() {
        MethodTrace.enter(31709);
        if (!isShowing()) {
            MethodTrace.exit(31709);
            return;
        }
        removeCallbacks(hideRunnable);
        hideControlContainer();
        if (this.callback != null)
            callback.onVisibilityChanged(View.GONE);
        MethodTrace.exit(31709);

    }

    private void showControlContainer() {
        MethodTrace.enter(31710);
        if (controlContainer != null)
            controlContainer.setVisibility(View.VISIBLE);
        MethodTrace.exit(31710);
    }

    private void hideControlContainer() {
        MethodTrace.enter(31711);
        if (controlContainer != null)
            controlContainer.setVisibility(View.GONE);
        MethodTrace.exit(31711);
    }

    /**
     * Visibility is read from controlContainer alone; without that container this is always false,
     * so show notifies on every call and hide does nothing.
     */
    public boolean isShowing() {
        MethodTrace.enter(31712);
        boolean result = controlContainer != null && controlContainer.getVisibility() == View.VISIBLE;
        MethodTrace.exit(31712);
        return result;
    }

    protected void scheduleHide() {
        MethodTrace.enter(31713);
        // Removing the pending hide first keeps at most one queued, so each interaction restarts
        // the full timeout.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, showTimeoutMs);
        MethodTrace.exit(31713);
    }

    @Override
    public void onAttachedToWindow() {
        MethodTrace.enter(31714);
        super.onAttachedToWindow();
        // Starts the timer so that controls visible when the view is attached hide on their own.
        scheduleHide();
        MethodTrace.exit(31714);
    }

    @Override
    public void onProgress(long position, long duration) {
        MethodTrace.enter(31715);
        this.durationMs = duration;
        if (gestureLayout != null && gestureLayout.getPositionMax() != duration) {
            gestureLayout.setPositionMax((int) duration);
        }
        if (seekBar != null && seekBar.getMax() != duration) {
            seekBar.setMax((int) duration);
        }

        if (seeking) {
            MethodTrace.exit(31715);
            return;
        }

        if (gestureLayout != null) {
            gestureLayout.setPosition((int) position);
        }

        if (seekBar != null)
            seekBar.setProgress((int) position);

        if (timeline != null) {
            timeline.updateTime(position, duration);
        }
        MethodTrace.exit(31715);
    }

    @Override
    public void onVolumeChanged(GestureFrameLayout gestureFrameLayout, int volume, boolean fromUser) {
        MethodTrace.enter(31716);
        if (gestureLayout == null) {
            MethodTrace.exit(31716);
            return;
        }
        int max = gestureLayout.getVolumeMax();
        // A non-positive max means the gesture layout has no volume range, so the event is
        // dropped.
        if (max <= 0) {
            MethodTrace.exit(31716);
            return;
        }
        // setStreamVolume can throw, for example a SecurityException when the change would alter
        // Do Not Disturb state; such failures are dropped so the gesture continues, and
        // FLAG_PLAY_SOUND plays the system feedback tone.
        try {
            if (audioManager != null)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        volume, AudioManager.FLAG_PLAY_SOUND);
        } catch (Exception ignore) {
        }

        MethodTrace.exit(31716);

    }

    @Override
    public void onBrightnessChanged(GestureFrameLayout gestureFrameLayout, int brightness, boolean fromUser) {
        MethodTrace.enter(31717);
        if (gestureLayout == null) {
            MethodTrace.exit(31717);
            return;
        }
        int max = gestureLayout.getBrightMax();
        if (max <= 0) {
            MethodTrace.exit(31717);
            return;
        }
        // Normalises to 0 to 1 and clamps to at least 0.05: with max 100, a value of 3 gives 0.03,
        // which becomes 0.05, and a value of 120 becomes 1.0.
        float brightnessFloat = brightness * 1.0f / max;
        if (brightnessFloat <= 0.05f) {
            brightnessFloat = 0.05f;
        }
        if (brightnessFloat > 1f) {
            brightnessFloat = 1.0f;
        }
        if (window != null) {
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            if (windowLayoutParams != null) {
                windowLayoutParams.screenBrightness = brightnessFloat;
                // setAttributes is what applies the change; only this window is affected, not the
                // system brightness setting.
                window.setAttributes(windowLayoutParams);
            }
        }
        MethodTrace.exit(31717);
    }

    @Override
    public void onPositionChanged(GestureFrameLayout gestureFrameLayout, int progress, boolean fromUser) {
        MethodTrace.enter(31718);
        // Only user gestures move the preview; programmatic position updates from
        // onProgress are ignored here.
        if (!fromUser) {
            MethodTrace.exit(31718);
            return;
        }
        show();
        seeking = true;
        if (seekBar != null)
            seekBar.setProgress(progress);
        if (timeline != null) {
            timeline.updateTime(progress, durationMs);
        }
        MethodTrace.exit(31718);
    }

    @Override
    public void onGestureStart(GestureFrameLayout gestureFrameLayout) {
        MethodTrace.enter(31719);
        MethodTrace.exit(31719);
    }

    @Override
    public void onBrightnessChangeFinished(GestureFrameLayout gestureFrameLayout, int progress) {
        MethodTrace.enter(31720);

        MethodTrace.exit(31720);
    }

    @Override
    public void onVolumeChangeFinished(GestureFrameLayout gestureFrameLayout, int progress) {
        MethodTrace.enter(31721);

        MethodTrace.exit(31721);
    }

    @Override
    public void onPositionChangeFinished(GestureFrameLayout gestureFrameLayout, int progress) {
        MethodTrace.enter(31722);
        // Clears the flag before seekTo so the next onProgress resumes normal updates, then
        // restarts the hide timer.
        seeking = false;
        if (callback != null) {
            callback.seekTo(progress);
        }
        scheduleHide();
        MethodTrace.exit(31722);
    }

    @Override
    public void onGestureEnd(GestureFrameLayout gestureFrameLayout) {
        MethodTrace.enter(31723);
        // Every gesture ends by restarting the auto-hide timer.
        scheduleHide();
        MethodTrace.exit(31723);
    }

    @Override
    public void onSingleTapped(GestureFrameLayout gestureFrameLayout) {
        MethodTrace.enter(31724);
        onTap();
        MethodTrace.exit(31724);
    }

    /**
     * Only the controls are shown here; the play container is hidden later, when the player
     * reports onPlaying.
     */
    private void play() {
        MethodTrace.enter(31725);
        showControlContainer();
        if (callback != null) {
            callback.onPlay();
        }
        scheduleHide();
        MethodTrace.exit(31725);
    }

    /**
     * The play container reappears only through onPaused, after the player reports the state
     * change.
     */
    private void pause() {
        MethodTrace.enter(31726);
        hideControlContainer();
        if (callback != null) {
            callback.onPause();
        }
        scheduleHide();
        MethodTrace.exit(31726);
    }

    /**
     * Flips between VISIBLE and GONE; a container that is INVISIBLE counts as not visible and
     * becomes VISIBLE.
     */
    private void toggleSubtitle() {
        MethodTrace.enter(31727);
        if (subtitleContainer != null) {
            int current = subtitleContainer.getVisibility();
            int target = current == View.VISIBLE ? View.GONE : View.VISIBLE;
            subtitleContainer.setVisibility(target);
        }
        scheduleHide();
        MethodTrace.exit(31727);
    }

    private void onTap() {
        MethodTrace.enter(31728);
        // The time is stored before the null check, so every tap counts for double-tap timing.
        // With lastTapTime 0 the first tap's gap is huge and counts as single; a second tap 200 ms
        // later with a 300 ms timeout counts as double, after the first tap has already toggled
        // the controls.
        long now = SystemClock.elapsedRealtime();
        long delta = now - lastTapTime;
        lastTapTime = now;
        if (controlContainer == null) {
            MethodTrace.exit(31728);
            return;
        }
        if (delta <= doubleTapTimeout && doubleTapEnabled) {
            onDoubleTap();
        } else {
            toggleControls();
        }
        MethodTrace.exit(31728);

    }

    private void onDoubleTap() {
        MethodTrace.enter(31729);
        // A visible play container means playback is paused, so a double tap plays; otherwise it
        // pauses.
        if (playContainer != null && playContainer.getVisibility() == View.VISIBLE) {
            play();
        } else {
            pause();
        }
        // Resetting the time makes a third quick tap count as a single tap instead of another
        // double tap.
        lastTapTime = 0;
        MethodTrace.exit(31729);
    }

    private void toggleControls() {
        MethodTrace.enter(31730);
        // onTap has already returned when controlContainer is null, so no check is needed here.
        if (controlContainer.getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
        MethodTrace.exit(31730);
    }

    @Override
    public void onPlaying() {
        MethodTrace.enter(31731);
        showControlContainer();
        if (playContainer != null) {
            playContainer.setVisibility(View.GONE);
        }
        MethodTrace.exit(31731);
    }

    @Override
    public void onPaused() {
        MethodTrace.enter(31732);
        hideControlContainer();
        if (playContainer != null) {
            playContainer.setVisibility(View.VISIBLE);
        }
        MethodTrace.exit(31732);
    }

    @Override
    public void onEnded() {
        MethodTrace.enter(31733);
        hideControlContainer();
        if (playContainer != null) {
            playContainer.setVisibility(View.VISIBLE);
        }
        MethodTrace.exit(31733);
    }

    public void updateFullScreenLayout(boolean isFullScreen) {
        MethodTrace.enter(31734);
        if (fullScreenCheckBox != null) {
            // The listener is detached while the box is checked from code, so the change is not
            // reported back through onFullScreenToggled.
            fullScreenCheckBox.setOnCheckedChangeListener(null);
            fullScreenCheckBox.setChecked(isFullScreen);
            fullScreenCheckBox.setOnCheckedChangeListener(listener);

            if (timeline != null) {
                // Full screen uses the 14-size text dimension and enlarges the subtitles by 1.2
                // while lifting them by a margin; otherwise it restores the 9-size text, scale 1
                // and no offset; none of this runs when there is no full-screen box.
                timeline.setTextSize(TypedValue.COMPLEX_UNIT_PX, isFullScreen ?
                        getContext().getResources().getDimension(R.dimen.tools_media_textsize14) :
                        getContext().getResources().getDimension(R.dimen.tools_media_textsize9));
            }

            if (subtitleContainer != null) {
                subtitleContainer.setScaleX(isFullScreen ? 1.2f : 1.0f);
                subtitleContainer.setScaleY(isFullScreen ? 1.2f : 1.0f);
                subtitleContainer.setTranslationY(isFullScreen ?
                        -getContext().getResources().getDimension(R.dimen.tools_media_margin5) :
                        0);
            }
        }
        MethodTrace.exit(31734);
    }

    public int getShowTimeoutMs() {
        MethodTrace.enter(31735);
        int result = showTimeoutMs;
        MethodTrace.exit(31735);
        return result;
    }

    /**
     * The new delay applies from the next scheduleHide; a hide already posted keeps its old delay.
     */
    public void setShowTimeoutMs(int showTimeoutMs) {
        MethodTrace.enter(31736);
        this.showTimeoutMs = showTimeoutMs;
        MethodTrace.exit(31736);
    }

    /**
     * May be null; every use of the callback in this class checks for null first.
     */
    public void setCallback(ControllerCallback callback) {
        MethodTrace.enter(31737);
        this.callback = callback;
        MethodTrace.exit(31737);
    }

    public interface ControllerCallback {

        /**
         * Receives the seek bar or gesture progress, which onProgress keeps in milliseconds.
         */
        void seekTo(long ms);

        void onChineseSubtitleToggled(boolean toOpen);

        void onPlay();

        void onFullScreenToggled(boolean isFullScreen);

        void onVisibilityChanged(int visibility);

        void onEnglishSubtitleToggled(boolean toOpen);

        void onPause();
    }

    /**
     * A single instance serves every widget and dispatches on the identity of the view it is
     * given.
     */
    private final class ControlListener implements SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

        private ControlListener() {
            MethodTrace.enter(31695);
            MethodTrace.exit(31695);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            MethodTrace.enter(31697);
            // Only user drags update the timeline here; updates from code go through onProgress,
            // which updates the timeline itself.
            if (fromUser) {
                if (timeline != null) {
                    timeline.updateTime(progress, durationMs);
                }
            }
            MethodTrace.exit(31697);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            MethodTrace.enter(31696);
            // Cancels the auto-hide so the controls stay visible during the drag;
            // onStopTrackingTouch schedules it again.
            seeking = true;
            removeCallbacks(hideRunnable);
            MethodTrace.exit(31696);
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            MethodTrace.enter(31698);
            // Clears seeking before the seek so playback updates resume, then sends the final bar
            // position to the callback.
            seeking = false;
            if (callback != null) {
                callback.seekTo(seekBar.getProgress());
            }
            scheduleHide();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            MethodTrace.exit(31698);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodTrace.enter(31699);
            // The subtitle button does nothing without a subtitle container, though the click is
            // still sent to the analytics helper.
            if (playContainer == v) {
                play();
            } else if (pauseView == v) {
                pause();
            } else if (subtitleButton == v && subtitleContainer != null) {
                toggleSubtitle();
            } else if (ControllerView.this == v) {
                onTap();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodTrace.exit(31699);
        }

        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            MethodTrace.enter(31700);
            // Each box forwards its new checked state to the matching callback; boxes that are not
            // among these are only sent to the analytics helper.
            if (buttonView == chineseSubtitleBox) {
                if (callback != null) {
                    callback.onChineseSubtitleToggled(isChecked);
                }
            } else if (buttonView == englishSubtitleBox) {
                if (callback != null) {
                    callback.onEnglishSubtitleToggled(isChecked);
                }
            } else if (buttonView == fullScreenCheckBox) {
                if (callback != null) {
                    callback.onFullScreenToggled(isChecked);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            MethodTrace.exit(31700);
        }
    }
}
