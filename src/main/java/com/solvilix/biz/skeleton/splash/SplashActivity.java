/*
 * Splash activity that builds its helper objects in the constructor; all of them share this
 * activity as ActivityHost and one StartupCoordinator. onCreate may hand off to an intent from a
 * static interceptor. Otherwise it starts the auth check, sets the layout and runs the update
 * check, whose completion starts SplashStartup. It also hosts lifecycle listeners and per-state
 * listeners, notifying DESTROY listeners in onDestroy. launchActivity is deferred until the
 * activity is resumed.
 */
package com.solvilix.biz.skeleton.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.collection.SparseArrayCompat;
import androidx.core.app.ActivityCompat;

import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.lib.runtime.ui.Renderable;

import app.splash.SplashInterceptor;

import lifecycle.ActivityHost;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import dialog.ProgressDialog;

import app.res.ColorIds;

import sentry.ExceptionLogger;

import skeletonres.Layouts;

import softbar.SoftBarHelper;

/**
 * 闪屏 Activity，负责启动画面展示和启动流程协调。
 * <p>
 * 职责分离：
 * <ul>
 *     <li>{@link StartupCoordinator} — 协调广告、登录、隐私政策三个异步动作的完成时序</li>
 *     <li>{@link AuthChecker} — Token 校验、网络检测、重试</li>
 *     <li>{@link AdManager} — 广告视图生命周期和事件转发</li>
 *     <li>{@link UpdatePrompter} — 版本更新检查</li>
 *     <li>{@link SplashStartup} — 后续启动流程</li>
 * </ul>
 */
@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends Activity implements ActivityHost {

    // ========== 类级别：启动拦截器 ==========

    private static SplashInterceptor launchInterceptor = null;

    /**
     * Static, so one interceptor applies to every SplashActivity instance until it is replaced;
     * null turns redirection off.
     */
    public static void setLaunchInterceptor(SplashInterceptor interceptor) {
        launchInterceptor = interceptor;
    }

    // ========== 生命周期与页面输出状态 ==========

    private int resumeState = 0;  // 0:no resume 1:on resume 2:on pause
    /**
     * Holds a launch requested while the activity was not resumed; onResume runs it once and
     * clears it.
     */
    private Runnable pendingLaunch = null;
    private ProgressDialog progressDialog;
    private SoftBarHelper statusBar;

    // ========== 组合的子组件 ==========

    private final StartupCoordinator coordinator;
    private final AuthChecker authChecker;
    private final AdManager adManager;
    private final SplashStartup startupFlow;
    private final UpdatePrompter updatePrompter;

    // ========== 页面级宿主协作 ==========

    @Nullable
    private SparseArrayCompat<List<Renderable.StateListener>> renderers;
    @Nullable
    private List<LifecycleListener> activityCallbacks;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public SplashActivity() {
        // Construction follows the dependencies. AuthChecker and AdManager need the coordinator,
        // SplashStartup needs the AdManager, and UpdatePrompter needs SplashStartup. The
        // coordinator's constructor already calls the activity-created listener, before onCreate
        // has run.
        coordinator = new StartupCoordinator(this);
        authChecker = new AuthChecker(this, coordinator);
        adManager = new AdManager(this, coordinator);
        startupFlow = new SplashStartup(this, coordinator, adManager);
        updatePrompter = new UpdatePrompter(this, startupFlow);
    }

    // ========== Activity 生命周期 ==========

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logInfo("on create");
        super.onCreate(savedInstanceState);
        // When the interceptor supplies a redirect intent, onCreate returns right after starting
        // it. No toolbar color, auth check, layout or update check runs, and this activity is not
        // finished here. A null intent falls through to the normal start.
        if (launchInterceptor != null && launchInterceptor.shouldRedirect(this)) {
            Intent intent = launchInterceptor.getRedirectIntent(this);
            if (intent != null) {
                startActivity(intent);
                return;
            }
        }
        applyToolbarColor();

        // 通知 Activity 生命周期回调
        Intent intent = getIntent();
        // activityCallbacks stays null until addActivityCallback is first called, and the loop
        // condition covers that case.
        for (int i = 0; activityCallbacks != null && i < activityCallbacks.size(); i++) {
            activityCallbacks.get(i).onCreate(this, savedInstanceState);
        }

        // 触发认证检查
        authChecker.checkAuth();

        // 初始化布局并检查更新
        setContentView(Layouts.activity_splash_normal);
        // The update check starts after the layout is set. Its completion starts SplashStartup,
        // separately from the auth result, which travels through the coordinator.
        updatePrompter.showUpdateDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (activityCallbacks == null) {
            return;
        }
        for (LifecycleListener callback : activityCallbacks) {
            callback.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        logInfo("on resume");
        super.onResume();
        for (int i = 0; activityCallbacks != null && i < activityCallbacks.size(); i++) {
            activityCallbacks.get(i).onResume(this);
        }
        // If the ad view still reports showing on resume, the ad step is marked finished. The
        // coordinator ignores this if it has already dispatched.
        if (adManager != null && adManager.isAdShowing()) {
            coordinator.onAdFinished();
        }
        ExceptionLogger.onForeground();
        // Set before the pending launch runs, so any launchActivity call from now on starts
        // immediately.
        resumeState = 1;
        if (pendingLaunch != null) {
            pendingLaunch.run();
            pendingLaunch = null;
        }
    }

    @Override
    protected void onStop() {
        if (activityCallbacks != null) {
            for (LifecycleListener callback : activityCallbacks) {
                callback.onStop(this);
            }
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Set before the pause callbacks, so a launchActivity made during them is deferred until
        // the next onResume.
        resumeState = 2;
        for (int i = 0; activityCallbacks != null && i < activityCallbacks.size(); i++) {
            activityCallbacks.get(i).onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        for (int i = 0; activityCallbacks != null && i < activityCallbacks.size(); i++) {
            activityCallbacks.get(i).onDestroy(this);
        }
        // DESTROY listeners, including the user-detail subscription bound by AuthChecker, are
        // notified before super.onDestroy.
        notifyRenderers(Renderable.State.DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (adManager != null) {
            adManager.forwardActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // The ad view gets the back press first. Otherwise the splash just finishes, without
        // calling super.
        if (adManager != null && adManager.handleBackPressed()) {
            return;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (adManager != null && adManager.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ========== ActivityHost 接口实现 ==========

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void bindState(@NonNull Renderable.State state, @NonNull Renderable.StateListener renderer) {
        // A DESTROY binding made after the activity is already destroyed is notified at once. It
        // is still added below, although onDestroy will not run again.
        if (isDestroyState(state)) {
            renderer.onState(state);
        }
        if (renderers == null) {
            renderers = new SparseArrayCompat<>();
        }
        // Listeners are grouped by state id in a lazily created sparse array of lists. Duplicates
        // are kept, and each copy is notified.
        int stateId = state.getId();
        List<Renderable.StateListener> stateRenderers = renderers.get(stateId);
        if (stateRenderers == null) {
            stateRenderers = new ArrayList<>();
            renderers.put(stateId, stateRenderers);
        }
        stateRenderers.add(renderer);
    }

    public SoftBarHelper getStatusBar() {
        if (statusBar == null) {
            statusBar = new SoftBarHelper(this);
        }
        return statusBar;
    }

    @Override
    public void close() {
        // Finishes this activity together with the activities below it in the task that share its
        // affinity.
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    @Override
    public void showProgressDialog(String message) {
        // Dialogs shown through the host interface are always cancelable.
        showProgress(message, true);
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so the next show creates a new dialog.
            progressDialog = null;
        }
    }

    public void showToast(String message) {
        // Uses the application context, so the toast holds no reference to this activity.
        Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    public void addActivityCallback(@NonNull LifecycleListener listener) {
        if (activityCallbacks == null) {
            activityCallbacks = new ArrayList<>();
        }
        activityCallbacks.add(listener);
    }

    // ========== 供子组件使用的公共方法 ==========

    /**
     * 尝试启动后续页面。如果页面已恢复则立即执行，否则延迟到 onResume。
     */
    public void launchActivity(final Intent intent) {
        // Only state 1 (resumed) launches at once. States 0 and 2 store the launch, and a later
        // call replaces any launch still pending.
        if (resumeState == 1) {
            logInfo("go to activity direct");
            startActivity(intent);
            // The new activity is started before finishAffinity removes the splash and the
            // same-affinity activities beneath it.
            ActivityCompat.finishAffinity(this);
        } else {
            logInfo("go to activity later");
            pendingLaunch = new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                    ActivityCompat.finishAffinity(SplashActivity.this);
                }
            };
        }
    }

    /**
     * 显示进度对话框。
     */
    public void showProgress(String message, boolean cancelable) {
        // Nothing is shown while finishing. The dialog is reused across calls, and its cancelable
        // flag is set after show.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show(message);
        progressDialog.setCancelable(cancelable);
    }

    /**
     * 应用工具栏颜色（日间/夜间模式）。
     */
    public void applyToolbarColor() {
        if (!NightModeUtils.isNightModeActive()) {
            getStatusBar().applyDayMode(ColorIds.color_base_toolbar_bg);
        } else {
            getStatusBar().applyNightMode(ColorIds.color_base_toolbar_bg);
        }
    }

    // ========== 内部工具方法 ==========

    private void notifyRenderers(Renderable.State state) {
        if (renderers == null) {
            return;
        }
        List<Renderable.StateListener> stateRenderers = renderers.get(state.getId());
        if (stateRenderers == null) {
            return;
        }
        // Iterates over a copy, so a listener can bind new listeners during notification without a
        // concurrent modification error.
        for (Renderable.StateListener renderer : new ArrayList<>(stateRenderers)) {
            renderer.onState(state);
        }
    }

    private boolean isDestroyState(Renderable.State state) {
        // True only for DESTROY, and only after the activity has already been destroyed.
        return state == Renderable.State.DESTROY && isDestroyed();
    }

    private static void logInfo(String log) {
        Logger.info("SkeletonSplash", log);
    }
}
