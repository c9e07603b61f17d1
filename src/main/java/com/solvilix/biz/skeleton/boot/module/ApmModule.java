/*
 * Boot module whose runChecks starts ANR and memory-leak monitoring, each only when the time since
 * start is within that feature's window and the feature is enabled. ANR monitoring runs only in
 * the main process: it initialises the ANR library under a public "anr" directory, starts method
 * tracing and reports each ANR. Leak monitoring installs in the main and MemMan processes, but
 * only the main process watches and reports issues. Each report turns the leak's reference chain
 * into a chain of exceptions with synthetic stack traces, and the heap dump is attached once per
 * app version.
 */
package com.solvilix.biz.skeleton.boot.module;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.kit.BayUtilMisc;
import com.solvilix.lib.anr.Anr;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.lib.mm.Issue;
import com.solvilix.lib.mm.leak.LeakRefs;

import java.io.File;

public final class ApmModule implements BootModule {

    /**
     * With no refs, the result carries only the issue reason. Otherwise each ref wraps the
     * previous one as its cause. For refs [A, B] the result is reason, then "B has Leaked", then
     * "A has Leaked", so the last ref sits directly under the reason.
     */
    private static MemLeakedException buildLeakException(Issue issue) {
        MethodTrace.enter(13462);
        LeakRefs refs = issue.getLeakedRefs();
        if (refs == null || refs.refs == null || refs.refs.isEmpty()) {
            MemLeakedException e = new MemLeakedException(issue.getReason());
            MethodTrace.exit(13462);
            return e;
        }

        Throwable curr = null;
        for (LeakRefs.Ref ref : refs.refs) {
            curr = new MemLeakedException(ref.ref + " has Leaked", curr);
            // The stack trace lists this ref's owner chain in place of real frames.
            curr.setStackTrace(buildStackTrace(ref));
        }

        MemLeakedException e = new MemLeakedException(issue.getReason(), curr);
        MethodTrace.exit(13462);
        return e;
    }

    private static StackTraceElement[] buildStackTrace(LeakRefs.Ref ref) {
        MethodTrace.enter(13463);
        StackTraceElement[] elements = new StackTraceElement[ref.owner.size()];
        for (int i = 0; i < ref.owner.size(); i++) {
            LeakRefs.Owner owner = ref.owner.get(i);
            // One frame per owner, with the owner's class as declaring class and its field as
            // method name. Line number -2 makes StackTraceElement treat the frame as a native
            // method.
            elements[i] = new StackTraceElement(owner.clazz, owner.field, "", -2);
        }
        MethodTrace.exit(13463);
        return elements;
    }

    private static String getVersionName(Context context) {
        MethodTrace.enter(13464);
        PackageManager manager = context.getPackageManager();
        String versionName;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Throwable e) {
            MethodTrace.exit(13464);
            return "default";
        }
        MethodTrace.exit(13464);
        return versionName;
    }

    private static boolean initAnr(Context context, ApmOptions options) {
        MethodTrace.enter(13459);
        boolean init;
        String anrDir = StorageUtils.getPublicSubDir(256, "anr");
        // Options only choose between the Anr.init overload that takes a launcher and the plain
        // one. The boolean result gates the whole monitor.
        if (options != null) {
            init = Anr.init(context, anrDir, new Anr.ProcessLauncher() {
                {
                    MethodTrace.enter(13430);
                    MethodTrace.exit(13430);
                }

                @Override
                public boolean launch(Context context, String... strings) {
                    MethodTrace.enter(13431);
                    throw null;
                }
            });
        } else {
            init = Anr.init(context, anrDir);
        }
        MethodTrace.exit(13459);
        return init;
    }

    private static void startAnrMonitor(Context context, ApmOptions options) {
        MethodTrace.enter(13458);
        // anr only monitor main process
        if (!TextUtils.equals(context.getPackageName(), BayUtilMisc.getProcessName(context))) {
            MethodTrace.exit(13458);
            return;
        }

        // If the library fails to initialise, neither method tracing nor the watchdog is started.
        if (!initAnr(context, options)) {
            MethodTrace.exit(13458);
            return;
        }

        Anr.startMethodTrace(context);

        Anr.startAnrWatchDog(context, new Anr.AnrListener() {
            {
                MethodTrace.enter(13428);
                MethodTrace.exit(13428);
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onAnr(Anr.AnrInfo e) {
                MethodTrace.enter(13429);
                // Each ANR is forwarded with its message, stack, files and extra data.
                report.Reporter.reportAnr(e.getMessage(), e.getStack(), e.getFiles(), e.getExtra());
                MethodTrace.exit(13429);
            }
        });
        MethodTrace.exit(13458);
    }

    private static void startMemLeakMonitor(Context context, ApmOptions options) {
        MethodTrace.enter(13460);
        // memory leak only monitor main process and mem man process
        if (!TextUtils.equals(BayUtilMisc.getProcessName(context), context.getPackageName())
                && !com.solvilix.lib.mm.MemMan.isMemManProcess(context)) {
            MethodTrace.exit(13460);
            return;
        }

        // The hprof filter is set only when options are given, and always before MemMan.init.
        if (options != null) {
            com.solvilix.lib.mm.MemManConfig.setHprofFilter(new com.solvilix.lib.mm.MemManConfig.HprofFilter() {
                {
                    MethodTrace.enter(13432);
                    MethodTrace.exit(13432);
                }

                @Override
                public boolean filterPath(Context context, String... strings) {
                    MethodTrace.enter(13433);
                    throw null;
                }
            });
        }

        // Init and install happen in both the main and the MemMan process.
        com.solvilix.lib.mm.MemMan.init(context, StorageUtils.getPublicSubDir(16, "mm"));

        com.solvilix.lib.mm.MemMan.install((Application) context.getApplicationContext());

        // Only the main process starts watching and registers the issue listener; the MemMan
        // process gets neither here.
        if (TextUtils.equals(BayUtilMisc.getProcessName(context), context.getPackageName())) {
            com.solvilix.lib.mm.MemMan.startWatch();
            com.solvilix.lib.mm.MemMan.setIssueListener(new com.solvilix.lib.mm.MemMan.IssueListener() {
                {
                    MethodTrace.enter(13434);
                    MethodTrace.exit(13434);
                }

                @Override
                public void onIssue(Issue issue) {
                    MethodTrace.enter(13435);
                    if (com.solvilix.lib.mm.MemMan.isDebug()) {
                        Log.d("SkeletonApm", "catch issue");
                    }
                    reportIssue(context, issue);
                    MethodTrace.exit(13435);
                }

                @Override
                public void onError(int i, String reason) {
                    // Errors from MemMan reach this method but are not handled.
                    MethodTrace.enter(13436);
                    MethodTrace.exit(13436);
                }
            });
        }
        MethodTrace.exit(13460);
    }

    private static void reportIssue(Context context, Issue issue) {
        MethodTrace.enter(13461);
        final String key = "mm_last";
        String lastVersion = prefs.PrefStore.getString(context, key, null);
        String currVersion = getVersionName(context);
        // True once the current version has already had a heap dump uploaded. A stored null never
        // matches a non-null current version.
        boolean reported = TextUtils.equals(lastVersion, currVersion);
        MemLeakedException leakException = buildLeakException(issue);
        // the heap dump is uploaded at most once per app version
        if (platform.PlatformState.isLimited(context) || reported) {
            report.Reporter.reportLeak(leakException);
        } else {
            // Example: the first leak under version X finds no stored value, so it uploads the
            // dump and stores X. Later leaks under X send only the exception, as does any leak
            // while the platform state is limited.
            File hprofFile = new File(issue.getHprofPath());
            report.Reporter.reportLeakWithHprof(leakException, hprofFile);
            prefs.PrefStore.putString(context, key, currVersion);
        }
        MethodTrace.exit(13461);
    }

    @Override
    public void runChecks(Context context) {
        MethodTrace.enter(13457);
        // Milliseconds since start, measured on wall-clock time. Each monitor is gated
        // independently on this value being within its own window and on its enable flag.
        final long uptime = System.currentTimeMillis() - ModuleState.startTime(null);
        if (uptime <= ModuleState.anrTimeWindow(null) && ModuleState.isAnrEnabled(null)) {
            ModuleState.anrOptions(null);
            startAnrMonitor(context, null);
        }

        if (uptime <= ModuleState.memLeakTimeWindow(null) && ModuleState.isMemLeakEnabled(null)) {
            ModuleState.memLeakOptions(null);
            startMemLeakMonitor(context, null);
        }
        MethodTrace.exit(13457);
    }

    /**
     * Exception used only for reporting. Its message is either the issue reason or a per-ref "has
     * Leaked" text.
     */
    private static class MemLeakedException extends Exception {
        public MemLeakedException(String message) {
            super(message);
            MethodTrace.enter(13453);
            MethodTrace.exit(13453);
        }

        public MemLeakedException(String message, Throwable cause) {
            super(message, cause);
            MethodTrace.enter(13454);
            MethodTrace.exit(13454);
        }
    }

    /**
     * Static accessors that runChecks reads for the start time, the per-feature windows, the
     * enable flags and the options. runChecks passes null as each state argument.
     */
    public static class ModuleState {
        static long startTime(ModuleState state) {
            MethodTrace.enter(13445);
            throw null;
        }

        static long anrTimeWindow(ModuleState state) {
            MethodTrace.enter(13446);
            throw null;
        }

        static boolean isAnrEnabled(ModuleState state) {
            MethodTrace.enter(13447);
            throw null;
        }

        static ApmOptions anrOptions(ModuleState state) {
            MethodTrace.enter(13448);
            throw null;
        }

        static long memLeakTimeWindow(ModuleState state) {
            MethodTrace.enter(13449);
            throw null;
        }

        static boolean isMemLeakEnabled(ModuleState state) {
            MethodTrace.enter(13450);
            throw null;
        }

        static ApmOptions memLeakOptions(ModuleState state) {
            MethodTrace.enter(13451);
            throw null;
        }
    }

    /**
     * Marker type with no members. runChecks passes null wherever one is expected.
     */
    public interface ApmOptions {
    }

}
