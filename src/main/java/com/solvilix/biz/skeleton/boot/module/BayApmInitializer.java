/*
 * Starts ANR and memory-leak monitoring at app startup, each only while the current time is within
 * its interval after the base timestamp given to the Builder. init compares elapsed time with both
 * intervals and calls startAnr and initMm with a null Hook. startAnr runs only in the process
 * whose name equals the package name. initMm also runs in the memory monitor process, but only the
 * main process starts watching and registers the issue listener. Reported leaks become a chain of
 * MemLeakedException objects whose stack traces list the holding fields, and the chain is passed
 * to ExceptionLogger.
 */
package com.solvilix.biz.skeleton.boot.module;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.kit.BayUtilMisc;
import com.solvilix.lib.anr.Anr;
import com.solvilix.lib.mm.Issue;
import com.solvilix.lib.mm.MemMan;
import com.solvilix.lib.mm.MemManConfig;
import com.solvilix.lib.mm.leak.LeakRefs;

import init.api.Initializer;

import app.runtime.NetworkUtils;

import prefs.PrefStore;

import sentry.ExceptionLogger;

public final class BayApmInitializer implements Initializer {
    private final Builder config;

    private BayApmInitializer(Builder config) {
        this.config = config;
    }

    public static class Builder {
        /**
         * Reference point in epoch milliseconds that init subtracts from the current time; each
         * monitor runs only while the difference stays within its interval.
         */
        private final long baseTimeMillis;
        private boolean anrEnabled = true;
        private boolean mmEnabled = true;
        /**
         * 14 days in milliseconds: 14 * 86,400,000 = 1,209,600,000. This is computed in int
         * arithmetic and is still below Integer.MAX_VALUE before it widens to long.
         */
        private long anrIntervalMillis = 14 * 24 * 60 * 60 * 1000;
        /**
         * 7 days is 604,800,000 ms. The Builder has no setter for either interval or for
         * anrEnabled, so mmEnabled is the only flag callers can change.
         */
        private long mmIntervalMillis = 7 * 24 * 60 * 60 * 1000;

        public Builder(long baseTimeMillis) {
            this.baseTimeMillis = baseTimeMillis;
        }

        public Builder setMmEnabled(boolean enabled) {
            this.mmEnabled = enabled;
            return this;
        }

        public BayApmInitializer build() {
            return new BayApmInitializer(this);
        }
    }

    /**
     * Private, so only buildLeakException creates it, and reportLeak passes it to
     * ExceptionLogger.report instead of throwing it.
     */
    private static class MemLeakedException extends Exception {

        public MemLeakedException(String message) {
            super(message);
        }

        public MemLeakedException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }


    public interface Hook {

    }

    /**
     * Builds a nested cause chain in which each ref wraps the exception built for the previous
     * ref, so the last ref sits just under the top exception that carries issue.getReason(). With
     * refs A then B the result is reason -> "B has Leaked" -> "A has Leaked". With null or empty
     * refs, a single exception holding only the reason is returned.
     */
    private static MemLeakedException buildLeakException(Issue issue) {
        LeakRefs leaked = issue.getLeakedRefs();
        if (leaked != null && leaked.refs != null && !leaked.refs.isEmpty()) {
            MemLeakedException throwable = null;
            for (LeakRefs.Ref ref : leaked.refs) {
                throwable = new MemLeakedException(ref.ref + " has Leaked", throwable);
                throwable.setStackTrace(buildStackTrace(ref));
            }
            return new MemLeakedException(issue.getReason(), throwable);
        }
        return new MemLeakedException(issue.getReason());
    }

    /**
     * Turns the reference path into a synthetic stack trace with one frame per owner. Each frame
     * uses the class name as the declaring class, the field name as the method and an empty file
     * name. Line number -2 makes StackTraceElement report it as a native method.
     */
    private static StackTraceElement[] buildStackTrace(LeakRefs.Ref ref) {
        StackTraceElement[] trace = new StackTraceElement[ref.owner.size()];
        for (int i = 0; i < ref.owner.size(); i++) {
            LeakRefs.Owner owner = ref.owner.get(i);
            trace[i] = new StackTraceElement(owner.clazz, owner.field, "", -2);
        }
        return trace;
    }

    /**
     * Returns the installed versionName, or "default" if the package lookup throws anything.
     */
    private static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Throwable e) {
            return "default";
        }
    }

    /**
     * Initializes the Anr library with the "anr" storage subdirectory and returns whether it
     * succeeded; only a non-null hook adds a custom process launcher.
     */
    private static boolean initAnr(final Context context, Hook hook) {

        String dir = StorageUtils.getPublicSubDir(256, "anr");
        if (hook != null) {
            return Anr.init(context, dir, new Anr.ProcessLauncher() {
                @Override
                public boolean launch(Context context, String... args) {
                    // no hook is ever supplied, so this is never reached
                    throw null;
                }
            });
        }
        else {
            return Anr.init(context, dir);
        }
    }

    /**
     * Does nothing outside the main process, or if Anr init fails. The method trace
     * must start before the watchdog.
     */
    private static void startAnr(final Context context, Hook hook) {

        if (!TextUtils.equals(context.getPackageName(), BayUtilMisc.getProcessName(context))) {
            return;
        }
        if (!initAnr(context, hook)) {
            return;
        }
        Anr.startMethodTrace(context);
        // Each detected ANR is forwarded to the reporter with its message, stack, collected files
        // and extra data.
        Anr.startAnrWatchDog(context, new Anr.AnrListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onAnr(Anr.AnrInfo anr) {
                //上报信息
                report.Reporter.reportAnr(anr.getMessage(), anr.getStack(), anr.getFiles(), anr.getExtra());
            }
        });
    }


    /**
     * Continues in the main process or in the monitor process. Both
     * kinds of process init and install the monitor.
     */
    private static void initMm(final Context context, Hook hook) {

        if (!TextUtils.equals(BayUtilMisc.getProcessName(context), context.getPackageName()) && !MemMan.isMemManProcess(context)) {
            return;
        }

        if (hook != null) {
            MemManConfig.setHprofFilter(new MemManConfig.HprofFilter() {
                @Override
                public boolean filterPath(Context context, String... args) {
                    // no hook is ever supplied, so this is never reached
                    throw null;
                }
            });
        }

        // Both qualifying processes call init with the "mm" storage subdirectory first, then
        // install on the Application taken from the application context.
        MemMan.init(context, StorageUtils.getPublicSubDir(16, "mm"));
        MemMan.install((Application) context.getApplicationContext());

        // Only the main process starts monitoring and reports
        // issues. The monitor process just installs.
        if (TextUtils.equals(BayUtilMisc.getProcessName(context), context.getPackageName())) {

            MemMan.startWatch();
            // The listener is set after startWatch. Errors arriving through onError are ignored,
            // and every issue goes to reportLeak.
            MemMan.setIssueListener(new MemMan.IssueListener() {
                @Override
                public void onError(int errCode, String errMsg) {

                }

                @Override
                public void onIssue(Issue issue) {

                    if (MemMan.isDebug()) {
                        Log.d("SkeletonApm", "catch issue");
                    }
                    reportLeak(context, issue);
                }
            });
        }
    }

    /**
     * Builds the exception chain for the issue and reports it through ExceptionLogger on both
     * cellular and other connections.
     */
    private static void reportLeak(Context context, Issue issue) {
        String lastVersion = PrefStore.getString(context, "mm_last", null);
        boolean quietInitial = !TextUtils.equals(lastVersion, getVersionName(context));
        MemLeakedException exception = buildLeakException(issue);
        if (NetworkUtils.isCellularConnected(context)) {

            ExceptionLogger.report(exception);
        }
        else {

            ExceptionLogger.report(exception);
        }
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        // The privacy and OAID callbacks delegate to the interface's default implementations; only
        // init does work in this class.
        Initializer.DefaultImpls.initWhenPrivacyAccepted(this, context);
    }

    @Override
    public void initWhenOAIDReady(Context context, String s) {
        Initializer.DefaultImpls.initWhenOAIDReady(this, context, s);
    }

    @Override
    public void init(Context context) {
        // Only the upper bound is checked, so a base in the future gives a negative duration that
        // passes both checks. Example: a base 10 days ago gives 864,000,000 ms. That is within 14
        // days, so ANR monitoring starts, but beyond 7 days, so memory monitoring is skipped.
        long currentMillis = System.currentTimeMillis();
        long duration = currentMillis - config.baseTimeMillis;
        if (duration <= config.anrIntervalMillis && config.anrEnabled) {
            startAnr(context, null);
        }


        if (duration <= config.mmIntervalMillis && config.mmEnabled) {
            initMm(context, null);
        }

    }

}
