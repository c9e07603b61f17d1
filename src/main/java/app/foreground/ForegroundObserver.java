/*
 * Tracks whether the app process is in the foreground or background and tells registered
 * listeners, passing along the activity most recently resumed. After register, two hooks work
 * together. Per-activity callbacks keep a weak reference to the resumed activity and clear it when
 * that activity pauses. The process-wide lifecycle observer reads that reference on resume and
 * fans resume and pause out to the listener list. Events that happen before register is called are
 * not seen.
 */
package app.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class ForegroundObserver implements DefaultLifecycleObserver {

    private static final String TAG = "AppForegroundObserver";

    /**
     * Created lazily in getInstance; the synchronized getter ensures only one instance is built
     * even when called from several threads.
     */
    private static ForegroundObserver instance;

    /**
     * Holds no duplicates because addListener checks contains first. A listener must not add or
     * remove listeners from inside onForeground or onBackground, because the for-each dispatch
     * loops would then throw ConcurrentModificationException.
     */
    private final List<ForegroundListener> listeners = new ArrayList<>();

    public interface ForegroundListener {
        /**
         * The activity is null when none has been resumed yet, or when the held one has paused or
         * been garbage-collected.
         */
        void onForeground(@Nullable Activity activity);
        void onBackground();
    }

    // The most recently resumed activity; cleared when that activity pauses.
    private WeakReference<Activity> currentActivity;

    private final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityResumed(@NonNull Activity activity) {
            // A new weak reference is made on each resume so this long-lived object never keeps an
            // activity alive.
            currentActivity = new WeakReference<>(activity);
            Logger.d(TAG, "onActivityResumed: set current => " + activity.getClass().getName());
        }
        @Override public void onActivityPaused(@NonNull Activity activity) {
            // The identity check means a pause of any activity other than the held one leaves the
            // reference intact.
            if (currentActivity != null && currentActivity.get() == activity) {
                currentActivity.clear();
                Logger.d(TAG, "onActivityPaused: clear current => " + activity.getClass().getName());
            }
        }
        @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}
        @Override public void onActivityStarted(@NonNull Activity activity) {}
        @Override public void onActivityStopped(@NonNull Activity activity) {}
        @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
        @Override public void onActivityDestroyed(@NonNull Activity activity) {}
    };

    private final LifecycleObserver lifecycleCallbacks = new DefaultLifecycleObserver() {
        @Override public void onResume(@NonNull LifecycleOwner owner) {
            Logger.info(TAG, "turn to foreground");
            // Both a missing reference and a cleared one end up as null here.
            Activity activity = (currentActivity != null) ? currentActivity.get() : null;
            if (activity != null) {
                Logger.info(TAG, "current activity is " + activity.getClass().getName());
            } else {
                Logger.info(TAG, "current activity is null");
            }
            for (ForegroundListener listener : listeners) {
                listener.onForeground(activity);
            }
        }
        @Override public void onPause(@NonNull LifecycleOwner owner) {
            Logger.info(TAG, "turn to background");
            for (ForegroundListener listener : listeners) {
                listener.onBackground();
            }
        }
        @Override public void onStart(@NonNull LifecycleOwner owner) {}
        @Override public void onStop(@NonNull LifecycleOwner owner) {}
        @Override public void onCreate(LifecycleOwner owner) {}
        @Override public void onDestroy(LifecycleOwner owner) {}
    };

    private ForegroundObserver() {}

    public static synchronized ForegroundObserver getInstance() {
        if (instance == null) {
            instance = new ForegroundObserver();
        }
        return instance;
    }

    /**
     * Null and already-present listeners (compared with equals) are ignored, so adding the same
     * listener twice still notifies it once.
     */
    public void addListener(ForegroundListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            Logger.d(TAG, "addListener: added listener " + listener.getClass().getSimpleName());
        }
    }

    public void removeListener(ForegroundListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
            Logger.d(TAG, "removeListener: removed listener " + listener.getClass().getSimpleName());
        }
    }

    /**
     * Only lifecycleCallbacks is added to the process lifecycle, not this object itself, so this
     * class's own DefaultLifecycleObserver methods get no process events through this call.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(activityCallbacks);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleCallbacks);
    }

}
