/*
 * Runs an app update check, passing 1500L, and starts SplashStartup only when the checker reports
 * it has finished, so the follow-on startup flow waits for the check.
 */
package com.solvilix.biz.skeleton.splash;

import androidx.annotation.NonNull;

import com.solvilix.core.appupdate.AppUpdateChecker;

import lifecycle.ActivityHost;

/**
 * 版本更新提示器，封装应用包更新检查逻辑。
 */
final class UpdatePrompter {

    private final ActivityHost host;
    private final SplashStartup startupFlow;

    UpdatePrompter(@NonNull ActivityHost host, @NonNull SplashStartup startupFlow) {
        this.host = host;
        this.startupFlow = startupFlow;
    }

    /**
     * 检查是否需要更新应用包，检查完成后继续启动流程。
     */
    void showUpdateDialog() {
        // A new checker is created on each call. startupFlow.start() runs only from onFinished, so
        // the rest of startup depends on that callback arriving.
        new AppUpdateChecker(host.getActivity()).checkForUpdate(host.getActivity(), 1500L, new AppUpdateChecker.UpdateCallback() {
            @Override
            public void onFinished() {
                startupFlow.start();
            }
        });
    }
}
