/*
 * Waits for three signals before telling the UI listener how startup went: the ad step finishing,
 * an auth result other than NOT_CHECKED, and the policy being agreed, which starts out true. Each
 * synchronized callback records its signal and calls tryProceed. tryProceed dispatches once
 * through SplashPage's UI listener, calling onAuthExpired, onAuthSuccess or showError for the
 * other results.
 */
package com.solvilix.biz.skeleton.splash;

import androidx.annotation.NonNull;

import logging.Logger;

/**
 * 启动流程协调器，用于协调广告、登录、政策三个异步动作的完成时序。
 */
final class StartupCoordinator {

    public enum AuthResult {
        NOT_CHECKED,
        SUCCESS,
        AUTH_INFO_EXPIRED,
        OFFLINE,
        API_CALL_FAILED,
    }

    private final SplashActivity activity;

    private boolean adFinished = false;
    private AuthResult authResult = AuthResult.NOT_CHECKED;
    /**
     * Starts true, so without any policy callback only the ad and auth signals gate dispatch. A
     * rejection blocks dispatch until onPolicyAgreed is called.
     */
    private boolean policyAgreed = true;
    private boolean dispatched = false;

    StartupCoordinator(@NonNull SplashActivity activity) {
        this.activity = activity;
        // 通知宿主 Activity 已创建
        SplashPage.SplashActivityListener listener = SplashPage.getActivityListener();
        if (listener != null) {
            listener.onActivityCreated(activity);
        }
    }

    /**
     * 广告播放完成。
     */
    public synchronized void onAdFinished() {
        adFinished = true;
        tryProceed();
    }

    /**
     * 认证检查完成。
     */
    public synchronized void onAuthResult(@NonNull AuthResult result) {
        // A later result overwrites an earlier one until dispatch happens; after that it is
        // recorded but has no effect.
        authResult = result;
        tryProceed();
    }

    /**
     * 隐私政策已同意。
     */
    public synchronized void onPolicyAgreed() {
        policyAgreed = true;
        tryProceed();
    }

    /**
     * 隐私政策被拒绝。
     */
    public synchronized void onPolicyRejected() {
        policyAgreed = false;
        tryProceed();
    }

    /**
     * 尝试继续后续流程。检查所有条件是否满足：
     * 1. 广告已完成
     * 2. 认证结果已返回
     * 3. 政策已同意
     * 仅当所有条件满足时才继续。
     */
    private void tryProceed() {
        // Runs on every state change. Once all three conditions hold, dispatch happens once and
        // later calls are ignored.
        if (dispatched) {
            return;
        }
        if (!adFinished) {
            Logger.info("StartupCoordinator", "advert has not finished");
            return;
        }
        if (authResult == AuthResult.NOT_CHECKED) {
            Logger.info("StartupCoordinator", "auth info has not got");
            return;
        }
        if (!policyAgreed) {
            Logger.info("StartupCoordinator", "policy has not agreed");
            return;
        }
        // The flag is set before dispatching. A listener that calls back on the same thread
        // re-enters the lock, so without the flag it could dispatch twice.
        dispatched = true;
        dispatchAuthResult();
    }

    /**
     * 根据认证结果通知 UI 层展示相应状态。
     */
    private void dispatchAuthResult() {

        if (authResult == AuthResult.AUTH_INFO_EXPIRED) {

            showAuthExpired();
            return;
        }

        if (authResult == AuthResult.SUCCESS) {

            showAuthSuccess();
            return;
        }

        // OFFLINE and API_CALL_FAILED reach this point. NOT_CHECKED cannot, because tryProceed
        // stops on it.
        showError();
    }

    /**
     * 展示错误界面。
     */
    private void showError() {
        SplashPage.SplashUiListener listener = SplashPage.getUiListener();
        // Without a UI listener the outcome is dropped, and because dispatched is already true it
        // is never delivered later.
        if (listener == null) {
            return;
        }
        if (authResult == AuthResult.OFFLINE) {
            listener.showError(activity, 1, "没有连接网络");
        } else if (authResult == AuthResult.API_CALL_FAILED) {
            listener.showError(activity, 2, "API调用失败");
        } else {
            listener.showError(activity, 0, "未知错误");
        }
    }

    private void showAuthExpired() {
        SplashPage.SplashUiListener listener = SplashPage.getUiListener();
        if (listener == null) {
            return;
        }
        listener.onAuthExpired(activity);
    }

    private void showAuthSuccess() {
        SplashPage.SplashUiListener listener = SplashPage.getUiListener();
        if (listener == null) {
            return;
        }
        listener.onAuthSuccess(activity);
    }
}
