/*
 * Finds activities that outlive onDestroy. init records the app context, the dump folder and
 * whether the app is debuggable, and install registers lifecycle callbacks. After startWatch, each
 * destroyed activity is held weakly and checked again on the main thread after a delay. A
 * still-reachable activity leads to report, which builds a LeakRefs naming the class, writes an
 * hprof unless the filter drops it, and calls the listener with an Issue or an error.
 */
package com.solvilix.lib.mm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.solvilix.kit.BayUtilMisc;
import com.solvilix.lib.mm.leak.LeakRefs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Memory watch: once startWatch is called, every destroyed activity is checked again after a
 * delay and a GC; one still reachable is dumped to the dump folder and reported to the issue
 * listener as a leak, unless the hprof filter drops the dump.
 */
public final class MemMan {
    private static final String PROCESS_SUFFIX = ":memman";
    private static final long CHECK_DELAY_MS = 5000;

    private static Context appContext;
    private static String dumpDir;
    private static boolean debug;
    private static boolean watching;
    private static IssueListener listener;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MemMan() {
    }

    public static boolean isMemManProcess(Context context) {
        String process = BayUtilMisc.getProcessName(context);
        // A null process name counts as not being the dedicated process.
        return process != null && process.endsWith(PROCESS_SUFFIX);
    }

    public static void init(Context context, String dir) {
        appContext = context.getApplicationContext();
        dumpDir = dir;
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void install(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Activities destroyed before startWatch are never checked.
                if (watching) {
                    watch(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static void startWatch() {
        watching = true;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setIssueListener(IssueListener l) {
        listener = l;
    }

    private static void watch(Activity activity) {
        // A weak reference lets the activity be collected; a strong one here would itself keep it
        // alive and make every activity look leaked.
        final WeakReference<Activity> ref = new WeakReference<>(activity);
        final String name = activity.getClass().getName();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runtime.gc only requests a collection, so an activity still held after it may
                // simply not have been collected yet.
                Runtime.getRuntime().gc();
                if (ref.get() != null) {
                    report(name);
                }
            }
        }, CHECK_DELAY_MS);
    }

    private static void report(String name) {
        // Read once, so that a listener changed in the meantime cannot split the calls between
        // onError and onIssue.
        IssueListener l = listener;
        if (l == null) {
            return;
        }
        LeakRefs refs = new LeakRefs();
        LeakRefs.Ref ref = new LeakRefs.Ref();
        ref.ref = name;
        // Only the activity's class name is filled in; the owner list is left empty.
        ref.owner = new ArrayList<>();
        refs.refs = Collections.singletonList(ref);
        String path = new File(dumpDir, System.currentTimeMillis() + ".hprof").getPath();
        try {
            MemManConfig.HprofFilter filter = MemManConfig.hprofFilter;
            // A filter that returns true drops the whole report: no dump, no issue and no error.
            if (filter != null && filter.filterPath(appContext, path)) {
                return;
            }
            new File(dumpDir).mkdirs();
            // This runs on the main thread through handler, which stays busy while the heap is
            // written.
            Debug.dumpHprofData(path);
        } catch (Throwable e) {
            // Any failure, whether from the filter, the folder or the dump, is reported with code
            // 1 and the throwable's text, and no issue is sent.
            l.onError(1, String.valueOf(e));
            return;
        }
        l.onIssue(new Issue(refs, name + " is still reachable after onDestroy", path));
    }

    public interface IssueListener {
        void onIssue(Issue issue);

        void onError(int code, String reason);
    }
}
