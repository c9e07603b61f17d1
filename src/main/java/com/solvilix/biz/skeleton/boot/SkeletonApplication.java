/*
 * Boots the app in stages across processes. onBaseContextAttached initialises BootLoader. Unless
 * BootGuard skips or the process filter excludes the process, onCreate sets up safe mode, may
 * start diagnosis, registers five built-in modules, lets the subclass add more, then dispatches by
 * process. The main process does a full privacy-checked load; in safe mode it loads only up to
 * CoreModule, either at once or on the first component creation. The MemMan process only runs two
 * modules' checks. Other processes do a full load, or kill themselves in safe mode. Full loads end
 * in handleModuleLoaded.
 */
package com.solvilix.biz.skeleton.boot;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.solvilix.biz.ralrevio.host.RalreVioApplicationDelegate;
import com.solvilix.biz.skeleton.boot.module.ApmModule;
import com.solvilix.biz.skeleton.boot.module.BootModule;
import com.solvilix.biz.skeleton.boot.module.CommonModule;
import com.solvilix.biz.skeleton.boot.module.CoreModule;
import com.solvilix.biz.skeleton.boot.module.RalreVioModule;
import com.solvilix.biz.skeleton.boot.module.InitialModule;
import com.solvilix.biz.skeleton.boot.module.TrackModule;
import com.solvilix.biz.skeleton.sm.SkeletonAppComponentFactory;
import com.solvilix.kit.BayUtilMisc;
import com.solvilix.lib.anr.mt.MethodTrace;

public abstract class SkeletonApplication extends RalreVioApplicationDelegate {
    public SkeletonApplication(Application application, int softwareVersion, boolean debug, long buildStamp, long loadDelayInSeconds, Intent intent) {
        super(application, softwareVersion, debug, buildStamp, loadDelayInSeconds, intent);
        MethodTrace.enter(13409);
        MethodTrace.exit(13409);
    }

    /**
     * Swallows any Throwable from RalreVioModule.check, Errors included, so a failing check never
     * stops main-process boot.
     */
    private void checkRalreVio(Application app) {
        MethodTrace.enter(13416);
        try {
            RalreVioModule.check(app);
        } catch (Throwable throwable) {
            //ignore
        }
        MethodTrace.exit(13416);
    }

    @SuppressLint("RestrictedApi")
    private void handleMainProcessModuleConfigured(final Application application, BootLoader loader) {
        MethodTrace.enter(13415);
        checkRalreVio(application);

        logInfo("主进程被拉起，pid: " + Process.myPid());
        // Outside safe mode, this is a full privacy-checked init plus the post-load steps. The
        // rest of this method is the safe-mode path, which loads only up to CoreModule and never
        // calls handleModuleLoaded, so tracking, onCreated and the component check are skipped.
        if (!safemode.SafeMode.isEnabled()) {
            logInfo("正常加载");
            handleModuleConfiguredDefault(application, loader);
            MethodTrace.exit(13415);
            return;
        }

        safemode.SafeMode.enter(application);
        logInfo("进入安全模式");

        // Without component-factory support there is no later component callback to wait for, so
        // the minimal core loads right away.
        if (!platform.PlatformFeatures.hasComponentFactory()) {
            loadMinCore(application, loader);
            MethodTrace.exit(13415);
            return;
        }

        // in safe mode the minimal core is loaded once the first component is created
        SkeletonAppComponentFactory.setListener(new SkeletonAppComponentFactory.Listener() {
            {
                MethodTrace.enter(13407);
                MethodTrace.exit(13407);
            }

            @Override
            @SuppressLint("NewApi")
            public void onComponentCreate(String componentClass) {
                MethodTrace.enter(13408);
                logInfo("开始加载最小核心模块");
                // Clearing the listener first makes this one-shot: later component creations do
                // not load the core again.
                SkeletonAppComponentFactory.setListener(null);
                loadMinCore(application, loader);
                MethodTrace.exit(13408);
            }
        });
        MethodTrace.exit(13415);
    }

    /**
     * The MemMan process gets no loader init. Only InitialModule's and ApmModule's runChecks run,
     * and each is skipped when getModule finds no such module. In this process, ApmModule's checks
     * install the leak monitor without starting its watch.
     */
    private void handleMemManProcessModuleConfigured(Application application) {
        MethodTrace.enter(13412);
        BootLoader loader = BootLoader.getInstance();
        BootModule e = loader.getModule(InitialModule.class);
        if (e != null) {
            e.runChecks(application);
        }

        e = loader.getModule(ApmModule.class);
        if (e != null) {
            e.runChecks(application);
        }
        handleModuleLoaded(application);
        MethodTrace.exit(13412);
    }

    private void handleMiscProcessModuleConfigured(Application application, BootLoader loader) {
        MethodTrace.enter(13419);
        // Processes that are neither main nor MemMan kill themselves in safe mode instead of
        // booting.
        if (safemode.SafeMode.isEnabled()) {
            logInfo("后台进程: " + BayUtilMisc.getProcessName(application) + " 被拉起, pid: " + Process.myPid() + "，但因为现在是安全模式，所以关闭");
            process.ProcessKiller.killSelf();
            MethodTrace.exit(13419);
            return;
        }
        logInfo("后台进程: " + BayUtilMisc.getProcessName(application) + " 被拉起, pid: " + Process.myPid());

        handleModuleConfiguredDefault(application, loader);
        MethodTrace.exit(13419);
    }

    private void handleModuleConfigured(Application application, BootLoader loader) {
        MethodTrace.enter(13414);
        // dispatch by the process this application runs in
        if (TextUtils.equals(application.getPackageName(), BayUtilMisc.getProcessName(application))) {
            handleMainProcessModuleConfigured(application, loader);
        } else if (com.solvilix.lib.mm.MemMan.isMemManProcess(application)) {
            handleMemManProcessModuleConfigured(application);
        } else {
            handleMiscProcessModuleConfigured(application, loader);
        }
        MethodTrace.exit(13414);
    }

    private void handleModuleConfiguredDefault(Application application, BootLoader loader) {
        MethodTrace.enter(13420);
        loader.initWithPrivacyCheck(application);
        handleModuleLoaded(application);
        MethodTrace.exit(13420);
    }

    /**
     * Post-load steps shared by the full boot paths. They track the RalreVio load and run the
     * subclass onCreated hook. Then, only with a component factory and only when the loader asks
     * for it, components are verified.
     */
    private void handleModuleLoaded(Application application) {
        MethodTrace.enter(13421);
        trackRalreVio(application);

        onCreated(application);

        if (!platform.PlatformFeatures.hasComponentFactory()) {
            MethodTrace.exit(13421);
            return;
        }

        if (BootLoader.getInstance().shouldCheckComponents()) {
            SkeletonAppComponentFactory.check(application);
        }
        MethodTrace.exit(13421);
    }

    private static void logInfo(String message) {
        MethodTrace.enter(13425);
        Log.i("SkeletonApplication", message);
        MethodTrace.exit(13425);
    }

    /**
     * Passes CoreModule.INSTANCE to loadRemaining, then runs the same post-load steps as a full
     * boot.
     */
    private void loadLeftRuntime(Application application, BootLoader loader) {
        MethodTrace.enter(13418);
        loader.loadRemaining(application, CoreModule.INSTANCE);
        handleModuleLoaded(application);
        MethodTrace.exit(13418);
    }

    private void loadMinCore(Application application, BootLoader loader) {
        MethodTrace.enter(13417);
        // The same CoreModule.INSTANCE object registered in onCreate marks where loading stops.
        loader.loadUntil(application, CoreModule.INSTANCE);
        MethodTrace.exit(13417);
    }

    @SuppressLint("RestrictedApi")
    private void startDiagnose(Application application) {
        MethodTrace.enter(13413);
        // no diagnose record in safe mode
        if (safemode.SafeMode.isEnabled()) {
            MethodTrace.exit(13413);
            return;
        }

        // Diagnosis starts only in the main process, where the process name equals the package
        // name.
        if (!TextUtils.equals(BayUtilMisc.getProcessName(application), application.getPackageName())) {
            MethodTrace.exit(13413);
            return;
        }
        BootGuard.startDiagnose(application);
        MethodTrace.exit(13413);
    }

    /**
     * The event is sent only when both RalreVioModule and TrackModule are registered; otherwise
     * nothing is tracked.
     */
    private void trackRalreVio(Context context) {
        MethodTrace.enter(13422);
        BootLoader loader = BootLoader.getInstance();
        RalreVioModule ralreVioModule = loader.getModule(RalreVioModule.class);
        if (ralreVioModule == null) {
            MethodTrace.exit(13422);
            return;
        }

        TrackModule ralreVio = loader.getModule(TrackModule.class);
        if (ralreVio == null) {
            MethodTrace.exit(13422);
            return;
        }

        // The event carries RalreVioModule's load info for this context.
        ralreVio.track(new RalreVioEvent(RalreVioModule.getLoadInfo(context)));
        MethodTrace.exit(13422);
    }

    @Override
    public final void onBaseContextAttached(Context base) {
        MethodTrace.enter(13410);
        super.onBaseContextAttached(base);

        // When BootGuard says skip, BootLoader is never initialised for this context.
        if (bootguard.BootGuard.shouldSkip(base)) {
            MethodTrace.exit(13410);
            return;
        }

        BootLoader.init(getApplication(), base);
        MethodTrace.exit(13410);
    }

    @Override
    public final void onCreate() {
        MethodTrace.enter(13411);
        super.onCreate();

        Application application = getApplication();

        // Boot stops before any module work if BootGuard skips or the process filter excludes this
        // process.
        if (bootguard.BootGuard.shouldSkip(application)) {
            MethodTrace.exit(13411);
            return;
        }
        if (procfilter.ProcessFilter.isExcluded(application)) {
            MethodTrace.exit(13411);
            return;
        }

        // SafeMode.init runs before startDiagnose and the process dispatch, since both read
        // SafeMode.isEnabled.
        safemode.SafeMode.init(application);
        startDiagnose(application);

        //模块化
        BootLoader loader = BootLoader.getInstance();
        // The built-in modules are registered in this order. CoreModule goes in as its shared
        // INSTANCE so that the safe-mode path can later load up to exactly that object.
        loader.addModule(new InitialModule());
        loader.addModule(new ApmModule());
        loader.addModule(new CommonModule());
        loader.addModule(CoreModule.INSTANCE);
        loader.addModule(new com.solvilix.biz.skeleton.boot.module.FinalModule());

        // Subclasses register extra modules here after the built-in five and before anything is
        // loaded.
        onConfigureBootLoader(application, loader);
        handleModuleConfigured(application, loader);
        MethodTrace.exit(13411);
    }

    /**
     * Hook called from handleModuleLoaded after tracking and before the component check; empty by
     * default.
     */
    protected void onCreated(Application application) {
        MethodTrace.enter(13424);
        MethodTrace.exit(13424);
    }

    //这里可以做一些模块注册配置
    protected abstract void onConfigureBootLoader(Application application, BootLoader loader);
}
