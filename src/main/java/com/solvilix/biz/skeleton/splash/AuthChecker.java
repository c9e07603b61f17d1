/*
 * Checks login state, then network, then loads the user detail, and reports AUTH_INFO_EXPIRED,
 * OFFLINE, SUCCESS or API_CALL_FAILED to the StartupCoordinator. The fetch takes the first
 * non-null detail from two concatenated sources under a 2-second timeout and saves the user on
 * success. On a general failure it retries once through the main-thread handler. Callbacks that
 * arrive after the activity has started finishing report nothing.
 */
package com.solvilix.biz.skeleton.splash;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.account.user.UserInitializer;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.lib.runtime.ui.Renderable;

import exit.ExitHelper;

import java.util.concurrent.TimeUnit;

import lifecycle.ActivityHost;

import app.runtime.NetworkUtils;

import app.registry.ObjectRegistry;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import rx.functions.Func1;

import rx.android.schedulers.AndroidSchedulers;

import user.api.UserApi;

/**
 * 认证检查器，负责 Token 校验、网络检测、重试逻辑。
 */
final class AuthChecker {

    private final ActivityHost host;
    private final StartupCoordinator coordinator;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts retries that have run. It is never reset, so once it reaches 1, a later failure on
     * the same instance reports API_CALL_FAILED without retrying.
     */
    private int retryCount = 0;

    AuthChecker(@NonNull ActivityHost host, @NonNull StartupCoordinator coordinator) {
        this.host = host;
        this.coordinator = coordinator;
    }

    /**
     * 检查登录令牌和网络状态，向协调器报告结果。
     */
    public void checkAuth() {
        if (!UserUtils.isLoggedIn(host.getActivity())) {
            coordinator.onAuthResult(StartupCoordinator.AuthResult.AUTH_INFO_EXPIRED);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(host.getActivity())) {
            coordinator.onAuthResult(StartupCoordinator.AuthResult.OFFLINE);
            return;
        }
        fetchUserDetail();
    }

    /**
     * 拉取用户详情，失败时最多重试一次。
     */
    public void fetchUserDetail() {
        final UserApi userApi = ObjectRegistry.getInstance().get(UserApi.class);
        // concat subscribes to the second source only if the first completes without a non-null
        // item. first() then emits the first non-null detail, and it errors if the sources
        // complete without one.
        Subscription subscription = Observable.concat(
                UserInitializer.fetchUserDetail(),
                userApi.getUserDetail(host.getActivity())
        ).first(new Func1<UserDetail, Boolean>() {
            @Override
            public Boolean call(UserDetail detail) {
                return detail != null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(2000, TimeUnit.MILLISECONDS)
                .subscribe(SBRespController.create(host.getActivity(), new SBRespHandler<UserDetail>() {
                    @Override
                    public void onSuccess(UserDetail detail) {
                        // The finishing check keeps a late response from saving the user or
                        // advancing a splash screen that is already closing.
                        if (host.getActivity().isFinishing()) {
                            return;
                        }
                        UserUtils.saveUser(
                                host.getContext().getApplicationContext(),
                                userApi.toUser(detail));
                        ExitHelper.onUserVerified(host.getActivity());
                        coordinator.onAuthResult(StartupCoordinator.AuthResult.SUCCESS);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (host.getActivity().isFinishing()) {
                            return;
                        }
                        scheduleRetry();
                    }

                    @Override
                    public boolean on401(RespException error) {
                        if (host.getActivity().isFinishing()) {
                            return true;
                        }
                        coordinator.onAuthResult(StartupCoordinator.AuthResult.AUTH_INFO_EXPIRED);
                        return true;
                    }
                }));
        // The subscription is registered with the host for the DESTROY state; SplashActivity
        // notifies those listeners from onDestroy.
        host.bindState(Renderable.State.DESTROY, new Renderable.SubscriptionAction(subscription));
    }

    /**
     * 调度用户详情拉取重试，最多重试一次。
     */
    private void scheduleRetry() {
        // The delay is (retryCount + 1) * 50 ms. Since only one retry is allowed, it is always 50
        // ms. The counter is bumped inside the runnable just before the second fetch, so a second
        // failure finds 1 here and reports API_CALL_FAILED.
        if (retryCount >= 1) {
            coordinator.onAuthResult(StartupCoordinator.AuthResult.API_CALL_FAILED);
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                retryCount++;
                fetchUserDetail();
            }
        }, (retryCount + 1) * 50L);
    }
}
