/*
 * Drives application start-up through BootLoader and picks a path by process. Once the base
 * context attaches, the runtime is prepared. In onCreate, diagnosis starts in the main process and
 * the subclass registers its modules. The main and ordinary background processes then run every
 * module with the privacy check, while the MemMan process initializes only two modules. Every path
 * ends in onCreated, and processes that shouldSkip rejects get none of this.
 */
package com.solvilix.biz.skeleton.boot;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import app.startup2.AppInitializer;

import com.solvilix.biz.skeleton.boot.module.BayApmInitializer;
import com.solvilix.kit.BayUtilMisc;
import com.solvilix.lib.mm.MemMan;

import init.api.Initializer;

public abstract class SkeletonBootstrap extends ApplicationBootstrap {

    public SkeletonBootstrap(Application application) {
        super(application);
    }

    @SuppressLint("RestrictedApi")
    private void handleMainProcessModuleConfigured(Application app, BootLoader bootLoader) {
        logBootMessage("主进程被拉起，pid: " + Process.myPid());
        handleModuleConfiguredDefault(app, bootLoader);
    }

    /**
     * Only AppInitializer and BayApmInitializer get plain init, each only if it is registered; no
     * privacy-accepted or OAID stage runs here.
     */
    private void handleMemManProcessModuleConfigured(Application app) {
        BootLoader bootLoader = BootLoader.getInstance();
        // 提前初始化 AppInitializer
        Initializer i1 = bootLoader.getModule(AppInitializer.class);
        if (i1 != null) {
            i1.init(app);
        }
        // 提前初始化 ApmInitializer
        Initializer i2 = bootLoader.getModule(BayApmInitializer.class);
        if (i2 != null) {
            i2.init(app);
        }
        handleModuleLoaded(app);
    }

    private void handleMiscProcessModuleConfigured(Application app, BootLoader bootLoader) {
        logBootMessage("后台进程: " + BayUtilMisc.getProcessName(app) + " 被拉起, pid: " + Process.myPid());
        handleModuleConfiguredDefault(app, bootLoader);
    }

    private void handleModuleConfigured(Application app, BootLoader bootLoader) {
        // The main process is the one whose process name equals the package name.
        if (TextUtils.equals(app.getPackageName(), BayUtilMisc.getProcessName(app))) {
            handleMainProcessModuleConfigured(app, bootLoader);
        } else if (MemMan.isMemManProcess(app)) {
            handleMemManProcessModuleConfigured(app);
        } else {
            handleMiscProcessModuleConfigured(app, bootLoader);
        }
    }

    private void handleModuleConfiguredDefault(Application app, BootLoader bootLoader) {
        bootLoader.initWithPrivacyCheck(app);
        handleModuleLoaded(app);
    }

    private void handleModuleLoaded(Application app) {
        // 个性化配置 Module 载入完毕
        onCreated(app);
    }

    private static void logBootMessage(String msg) {
        Log.i("SkeletonApplication", msg);
    }

    @SuppressLint("RestrictedApi")
    private void startDiagnose(Application app) {
        // 只在主进程中开启 Doctor 功能
        String pkgStr = app.getPackageName();
        String oa = BayUtilMisc.getProcessName(app);
        if (!TextUtils.equals(oa, pkgStr)) {
            return;
        }
        BootGuard.startDiagnose(app);
    }

    @Override
    public final void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // 跳过无需初始化的进程
        if (bootguard.BootGuard.shouldSkip(base)) {
            return;
        }
        // Reached only when the process is not skipped; it sets up schedulers, debuggable state
        // and Doctor before onCreate.
        BootLoader.init(getApplication(), base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Application app = getApplication();

        // 跳过无需初始化的进程
        if (bootguard.BootGuard.shouldSkip(app)) {
            return;
        }

        // Diagnosis starts before any module loads, so module start-up falls inside the window.
        startDiagnose(app);

        BootLoader boot = BootLoader.getInstance();
        // The subclass must add its modules here, since handleModuleConfigured runs whatever the
        // list then holds.
        onConfigureBootLoader(app, boot);
        handleModuleConfigured(app, boot);
    }

    protected abstract void onConfigureBootLoader(Application app, BootLoader bootLoader);

    /**
     * Hook called once modules are loaded, on every process path; it is empty by default.
     */
    protected void onCreated(Application app) {
    }

}
