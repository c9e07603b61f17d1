/*
 * Meters daily foreground time while teenager mode is on, and raises a password lock screen once
 * the day's total reaches the limit. startTracking registers a foreground listener and credits
 * time left by a killed process. resumeTracking and pauseTracking start and stop a main-thread
 * tick that calls accumulateUsage every five minutes, or every minute in debug mode. Used seconds
 * and the limit-reached and exempted flags live in PrefStore under keys ending in the yyyyMMdd
 * day, and rolloverDay resets them when the date changes. While the app is in the foreground, each
 * credit also checkpoints elapsed and wall-clock times so a restart can credit the gap.
 */
package com.solvilix.biz.teenager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.foreground.ForegroundObserver;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import prefs.PrefStore;

import abtest.ABTestHelper;

import tracking.EventTracker;

public final class TeenagerTimeManager {
    /**
     * Every PrefStore read and write goes through this; rolloverDay and the fallback path of
     * launchLockScreen return early when it is null.
     */
    private Context appContext;

    /**
     * Makes startTracking and stopTracking act once each; pauseTracking and resumeTracking do
     * nothing while it is false.
     */
    private boolean started = false;
    /**
     * Shortens every period: tick 60 s instead of 300 s, limit 120 s instead of 10800 s, and
     * restore cap 60 s instead of 600 s.
     */
    private boolean debugMode = false;
    /**
     * Held weakly so the singleton never keeps an activity alive; when it is cleared, the lock
     * screen is started from appContext.
     */
    @Nullable
    private WeakReference<Activity> foregroundActivity;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set only by a resume that passed its checks, and cleared by pause, stop or a resume in a
     * disabled state; onTick reschedules only while it is set.
     */
    private boolean tickEnabled;

    private long foregroundStartElapsed = 0L;
    /**
     * Elapsed-realtime mark of the last credit; each accumulateUsage credits the time since it,
     * then moves it to now.
     */
    private long lastElapsedMs = 0L;


    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    /**
     * Credits first, then posts the next tick, so a tick that runs after a pause credits once but
     * does not reschedule.
     */
    private void onTick() {
        accumulateUsage();
        if (tickEnabled) {
            long interval = debugMode ? 60 * 1000L : 5 * 60 * 1000L;
            scheduleTick(interval);
        }
    }

    /**
     * Created once and kept, so stopTracking removes the same instance that startTracking added.
     */
    @Nullable
    private TeenagerForegroundListener lifecycleCallback;

    private static TeenagerTimeManager sInstance;
    /**
     * Only creation is synchronized; the tracking state itself is unguarded.
     */
    public static synchronized TeenagerTimeManager getInstance() {
        if (sInstance == null) {
            sInstance = new TeenagerTimeManager();
        }
        return sInstance;
    }
    /**
     * Once is_foreground is false, restoreKillState on the next start returns at once and credits
     * nothing.
     */
    private void clearKillState() {
        PrefStore.putBoolean(appContext,
                "teen_kill_is_foreground",false);
        PrefStore.putBoolean(appContext,
                "teen_kill_mode_enabled",false);
        PrefStore.putString(appContext,
                "teen_kill_today_key", "");
        PrefStore.putLong(appContext,
                "teen_kill_last_cp_elapsed_ms", 0L);
        PrefStore.putLong(appContext,
                "teen_kill_last_cp_wallclock_ms",  0L);
    }
    /**
     * Resets only today's keys; earlier days keep their values.
     */
    private void resetDailyUsage() {
        String day = todayKey();
        writeIntPref("teen_time_used_" + day, 0);
        writeBoolean("teen_time_limit_reached_" + day, false);
        writeBoolean("teen_time_exempted_" + day, false);
    }
    /**
     * Eight digits in the default time zone; an empty string on failure makes rolloverDay do
     * nothing.
     */
    private String todayKey() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            return sdf.format(new Date());
        } catch (Throwable t) {
            return "";
        }
    }
    /**
     * The A/B value must equal "enable" exactly, and it defaults to "disable"; otherwise time is
     * still counted and flagged, but no lock screen appears.
     */
    private boolean isLockEnabledByConfig() {
        return TextUtils.equals("enable",
                ABTestHelper.getValue(appContext, "bgasi", "disable"));
    }
    /**
     * The current activity is used so the lock joins its task. A null activity, one that is
     * already the lock screen or finishing, or a failed start falls through to appContext, which
     * needs FLAG_ACTIVITY_NEW_TASK.
     */
    private void launchLockScreen(@Nullable Activity activity) {
        String msg = "当日使用时长已达3小时，如需继续使用，请输入密码解除限制。";
        final String source = "teen_time_limit";
        if (activity != null && !(activity instanceof TeenagerLockActivity)) {
            try {
                if (!activity.isFinishing()) {
                    Intent intent = TeenagerLockActivity.createIntent(activity, msg, source);
                    intent.putExtra("key_force_block_back", true);
                    activity.startActivity(intent);
                    return;
                }
            } catch (Throwable ignore) {
            }
        }
        if (appContext == null) {
            return;
        }
        try {
            Intent intent = TeenagerLockActivity.createIntent(appContext, msg, source);
            intent.putExtra("key_force_block_back", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } catch (Throwable ignore) {
        }
    }
    /**
     * Removing first keeps at most one pending tick however often this is called.
     */
    private void scheduleTick(long delayMs) {
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, delayMs);
    }
    private void onLimitReached(String dayKey) {
        // The flag makes the event report at most once per day; later calls in the day return
        // here, and accumulateUsage relaunches the lock itself.
        if (readBoolean("teen_time_limit_reached_" + dayKey)) {
            return;
        }
        writeBoolean("teen_time_limit_reached_" + dayKey, true);
        try {
            EventTracker.getInstance()
                    .event("teenager_mod_time_limit_reached")
                    .report();
        } catch (Throwable ignore) {
        }

        if (!isLockEnabledByConfig()) {
            return;
        }

        launchLockScreen(foregroundActivity == null ? null : foregroundActivity.get());
    }
    // Credits the foreground time left over from a process that was killed, capped per restore.
    private void restoreKillState() {
        if (!readBoolean("teen_kill_is_foreground")) {
            return;
        }
        // Rolls over first so a checkpoint from an earlier day meets freshly reset today keys.
        // dayKey below still names the checkpoint's own day, and the time is credited to that day.
        rolloverDay();
        if (!readBoolean("teen_kill_mode_enabled")
                || !TeenagerStateStore.isTeenagerStateEnabled(appContext)) {
            clearKillState();
            return;
        }
        String dayKey = readStringPref("teen_kill_today_key", "");
        if (TextUtils.isEmpty(dayKey)) {
            clearKillState();
            return;
        }
        if (readBoolean("teen_time_exempted_" + dayKey)
                || readBoolean("teen_time_limit_reached_" + dayKey)) {
            clearKillState();
            return;
        }
        long lastWallclock = readLongPref("teen_kill_last_cp_wallclock_ms");
        long nowWall = System.currentTimeMillis();
        // Example: checkpoint 45 min ago gives 2,700,000 ms, capped to 600,000, so 600 s is added;
        // a clock set backwards gives 0. The limit is not checked here.
        long deltaMs = Math.max(0L, nowWall - lastWallclock);
        long debugMaxMs = (debugMode ? 60 : 600) * 1000L;
        if (deltaMs > debugMaxMs) {
            deltaMs = debugMaxMs;
        }
        int currentUsed = readIntPref("teen_time_used_" + dayKey);
        int added = (int) (deltaMs / 1000L);
        writeIntPref("teen_time_used_" + dayKey, currentUsed + added);
        clearKillState();
    }
    private void accumulateUsage() {
        if (!TeenagerStateStore.isTeenagerStateEnabled(appContext)) {
            return;
        }
        rolloverDay();
        String dayKey = todayKey();
        if (readBoolean("teen_time_exempted_" + dayKey)) {
            return;
        }
        // Once reached, every tick adds no time and relaunches the lock if the config enables it.
        if (readBoolean("teen_time_limit_reached_" + dayKey)) {
            if (isLockEnabledByConfig()) {
                launchLockScreen(foregroundActivity == null ? null : foregroundActivity.get());
            }
            return;
        }
        // elapsedRealtime ignores wall-clock changes, so setting the clock cannot undo counted
        // time.
        long now = SystemClock.elapsedRealtime();
        long deltaMs = Math.max(0L, now - lastElapsedMs);
        // Catches a call right after resumeTracking set lastElapsedMs to the same instant.
        if (deltaMs <= 0L) {
            return;
        }
        int currentUsed = readIntPref("teen_time_used_" + dayKey);
        // Example: 300,700 ms adds 300 s; the 700 ms remainder is not carried, because
        // lastElapsedMs moves to now.
        int added = (int) (deltaMs / 1000L);
        int used = currentUsed + added;
        writeIntPref("teen_time_used_" + dayKey, used);
        lastElapsedMs = now;
        // This is the checkpoint restoreKillState measures from after a kill.
        PrefStore.putLong(appContext,
                "teen_kill_last_cp_elapsed_ms", lastElapsedMs);
        PrefStore.putLong(appContext,
                "teen_kill_last_cp_wallclock_ms",  System.currentTimeMillis());

        int limitSeconds = debugMode ? 120 : 10800;
        // Example: 10,790 used plus a 300 s tick gives 11,090, which is at least 10,800, so the
        // limit is reached.
        if (used >= limitSeconds) {
            onLimitReached(dayKey);
        }
    }
    private void rolloverDay() {
        if (appContext == null) {
            return;
        }
        String today = todayKey();
        if (TextUtils.isEmpty(today)) {
            return;
        }
        String lastDay = readStringPref("teen_time_last_day", "");
        // The first run only records the day, leaving current counters as they are.
        if (TextUtils.isEmpty(lastDay)) {
            PrefStore.putString(appContext,
                    "teen_time_last_day", today);
            return;
        }
        if (TextUtils.equals(today, lastDay)) {
            return;
        }
        // Resets the new day's keys without deleting the old day's. It also clears password
        // unlocks, so they last one day.
        writeIntPref("teen_time_used_" + today, 0);
        writeBoolean("teen_time_limit_reached_" + today, false);
        writeBoolean("teen_time_exempted_" + today, false);
        try {
            TeenagerStateStore.clearUnlocked();
        } catch (Throwable ignore) {
        }
        PrefStore.putString(appContext,
                "teen_time_last_day", today);
    }
    void onContextAttached(Context ctx) {
    }
    public void startTracking(@Nullable Activity activity) {
        if (started) {
            return;
        }
        // Set before restoreKillState and resumeTracking, which both depend on started being true.
        started = true;
        if (lifecycleCallback == null) {
            lifecycleCallback = new TeenagerForegroundListener(this);
        }
        ForegroundObserver.getInstance().addListener(lifecycleCallback);
        // Must run before resumeTracking, which overwrites the checkpoint with fresh values.
        restoreKillState();
        if (activity != null) {
            resumeTracking(activity);
        }
    }
    public void stopTracking(boolean clearUsage) {
        if (!started) {
            return;
        }
        started = false;
        if (lifecycleCallback != null) {
            ForegroundObserver.getInstance().removeListener(lifecycleCallback);
        }
        handler.removeCallbacks(tickRunnable);
        tickEnabled = false;
        // Without this, a later startTracking would credit the time between stop and start.
        clearKillState();
        if (clearUsage) {
            try {
                TeenagerStateStore.clearUnlocked();
            } catch (Throwable ignore) {
            }
            resetDailyUsage();
        }
    }
    void pauseTracking() {
        if (!started) {
            return;
        }
        // Credits the last partial interval while tickEnabled is still on. It also writes a
        // checkpoint, but the false is_foreground below keeps restore from using it.
        accumulateUsage();
        tickEnabled = false;
        PrefStore.putBoolean(appContext,
                "teen_kill_is_foreground",false);
        handler.removeCallbacks(tickRunnable);
    }
    void resumeTracking(@Nullable Activity activity) {
        if (!started) {
            return;
        }
        rolloverDay();
        foregroundActivity = activity == null ? null : new WeakReference<>(activity);
        String dayKey = todayKey();
        // The lock check comes before the enabled check, and this branch returns without starting
        // the tick.
        if (readBoolean("teen_time_limit_reached_" + dayKey)
                && !readBoolean("teen_time_exempted_" + dayKey)) {
            if (isLockEnabledByConfig()) {
                launchLockScreen(activity);
            }
            return;
        }
        if (!TeenagerStateStore.isTeenagerStateEnabled(appContext)) {
            tickEnabled = false;
            clearKillState();
            handler.removeCallbacks(tickRunnable);
            return;
        }
        tickEnabled = true;
        foregroundStartElapsed = SystemClock.elapsedRealtime();
        // Starting the mark here means background time is never counted.
        lastElapsedMs = foregroundStartElapsed;
        PrefStore.putBoolean(appContext,
                "teen_kill_is_foreground", true);
        PrefStore.putBoolean(appContext,
                "teen_kill_mode_enabled", true);
        PrefStore.putString(appContext,
                "teen_kill_today_key",  todayKey());
        PrefStore.putLong(appContext,
                "teen_kill_last_cp_elapsed_ms", lastElapsedMs);
        PrefStore.putLong(appContext,
                "teen_kill_last_cp_wallclock_ms", System.currentTimeMillis());
        // Adds little or nothing, since lastElapsedMs was just set.
        accumulateUsage();
        long interval = debugMode ? 60 * 1000L : 5 * 60 * 1000L;
        scheduleTick(interval);
    }

    private void writeBoolean(String key, boolean value) {
        PrefStore.putBoolean(appContext, key, value);
    }
    private int readIntPref(String key) {
        return PrefStore.getInt(appContext, key, 0);
    }
    private void writeIntPref(String key, int value) {
        PrefStore.putInt(appContext, key, value);
    }
    private long readLongPref(String key) {
        return PrefStore.getLong(appContext, key, 0L);
    }
    private boolean readBoolean(String key) {
        return PrefStore.getBoolean(appContext, key, false);
    }
    private String readStringPref(String key, String fallback) {
        return PrefStore.getString(appContext, key, fallback);
    }

}
