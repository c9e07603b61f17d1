/*
 * Wraps the singleton OneKeyLoginManager behind static calls for two flows, bind and verify, that
 * run the same way. init must come first: it sets up the SDK once, keeps the secret and builds the
 * TimeoutManager that both flows use. Each flow sets the page theme, schedules a 5-second timeout
 * for the request, then opens the auth page with two listeners. The OpenPageCallback's result is
 * routed through the timeout manager. The LoginCallback parses the token and answers the request's
 * callback directly, and on non-cancel failures both listeners dismiss the page through
 * attachContext.
 */
package com.solvilix.biz.shanyan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import auth.AuthRequest;
import bind.BindCallback;
import bind.BindRequest;

import java.util.HashSet;

import logging.Logger;

import verify.VerifyCallback;
import verify.VerifyRequest;

public class ShanYanService {

    /**
     * Fails at once with code 1 if init has not run; otherwise the callback gets at most one page
     * result through the timeout manager, and separately a token, a code 3 cancel or a code 2
     * failure from LoginCallback.
     */
    public static void login(@NonNull BindRequest request) {
        MethodTrace.enter(29054);
        BindCallback callback = request.getCallback();
        if (!ShanYanService.isInitialized()) {
            logInfo("must call init");
            callback.onFailure(request, 1, "未初始化sdk");
            MethodTrace.exit(29054);
            return;
        }
        // The UI config has to be set before openLoginAuth opens the page, since it applies to that page.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(request.getUiConfig(), request.getLandscapeUiConfig());
        // Scheduled before openLoginAuth so the request is already pending when the page result
        // arrives; completeRequest on an unscheduled request only logs and drops the task.
        ShanYanService.timeoutManager.schedule(request);
        OneKeyLoginManager.getInstance().openLoginAuth(
            request.isAutoFinish(),
            new LoginOpenPageCallback(request.getContext(), request, callback),
            new LoginCallback(request.getContext()) {
                {
                    MethodTrace.enter(29022);
                    MethodTrace.exit(29022);
                }

                // Reached on SDK status 1011, and unlike the failure paths the page is not
                // dismissed first.
                @Override
                protected void onUserCancel() {
                    MethodTrace.enter(29023);
                    callback.onFailure(request, 3, "主动取消绑定");
                    MethodTrace.exit(29023);
                }

                @Override
                protected void onFailure(String message) {
                    MethodTrace.enter(29024);
                    callback.onFailure(request, 2, message);
                    MethodTrace.exit(29024);
                }

                // token is never empty here, because getOneKeyLoginStatus checks it before
                // calling.
                @Override
                protected void onTokenReceived(String token) {
                    MethodTrace.enter(29025);
                    callback.onSuccess(request, token);
                    MethodTrace.exit(29025);
                }
            }
        );
        MethodTrace.exit(29054);
    }

    /**
     * Reports a cancel with code 3 first, then calls finishAuthActivity on the shared instance. That callback does
     * not go through timeoutManager, so the scheduled timeout can still fire for the same request
     * afterward.
     */
    public static void cancelBinding(BindRequest request) {
        MethodTrace.enter(29057);
        request.getCallback().onFailure(request, 3, "主动取消绑定");
        OneKeyLoginManager.getInstance().finishAuthActivity();
        MethodTrace.exit(29057);
    }

    /**
     * Mirrors cancelBinding for verification: it reports code 3, then finishes the auth page, and
     * any pending timeout is left in place.
     */
    public static void cancelVerify(VerifyRequest request) {
        MethodTrace.enter(29058);
        request.getCallback().onFailure(request, 3, "主动取消验证");
        OneKeyLoginManager.getInstance().finishAuthActivity();
        MethodTrace.exit(29058);
    }

    /**
     * Calls setActivityContext with the page's context, then finishAuthActivity, after a page callback fails; the name says
     * this attaches the context.
     */
    private static void attachContext(Context context) {
        MethodTrace.enter(29055);
        OneKeyLoginManager.getInstance().setActivityContext(context);
        OneKeyLoginManager.getInstance().finishAuthActivity();
        MethodTrace.exit(29055);
    }

    /**
     * Only finishes the auth page; initialized stays true, so a later init call is still ignored.
     */
    public static void release() {
        MethodTrace.enter(29056);
        OneKeyLoginManager.getInstance().finishAuthActivity();
        MethodTrace.exit(29056);
    }

    /**
     * Null until init has stored a secret.
     */
    public static String getSecret() {
        MethodTrace.enter(29050);
        String str = secret;
        MethodTrace.exit(29050);
        return str;
    }

    private static void logInfo(String message) {
        MethodTrace.enter(29059);
        Logger.info("SHANYAN-SERVICE", message);
        MethodTrace.exit(29059);
    }

    /**
     * Null until init runs. login and verify guard it with isInitialized, and the page callbacks
     * reach it only after schedule has run.
     */
    static TimeoutManager timeoutManager;

    /**
     * A repeat call is ignored entirely, including any new key or secret.
     */
    public static void init(Context context, String key, String secret) {
        MethodTrace.enter(29047);
        if (ShanYanService.initialized) {
            logInfo("has installed, ignore");
            MethodTrace.exit(29047);
            return;
        }
        ShanYanService.secret = secret;
        // Built before init is called, so a request can never find the timeout manager missing once
        // initialized is true.
        ShanYanService.timeoutManager = new TimeoutManager(context);
        // The SDK gets the application context rather than the caller's, which may be an Activity.
        Context appContext = context.getApplicationContext();
        OneKeyLoginManager.getInstance().init(appContext, key, new InitListener() {
            {
                MethodTrace.enter(29000);
                MethodTrace.exit(29000);
            }

            @Override
            public void getInitStatus(int code, String result) {
                MethodTrace.enter(29001);
                // The init result arrives asynchronously. initialized turns true right away,
                // whatever code init later reports, so isInitSuccess can stay false after init
                // returns.
                initSuccess = code == 1022;
                logInfo("init, code == 1022 表示成功, code: " + code + ", result: " + result);
                MethodTrace.exit(29001);
            }
        });
                OneKeyLoginManager.getInstance().setTimeOutForPreLogin(2000);
        ShanYanService.initialized = true;
        MethodTrace.exit(29047);
    }

    /**
     * False until the SDK's asynchronous init callback reports code 1022, and false if it reports
     * any other code.
     */
    public static boolean isInitSuccess() {
        MethodTrace.enter(29052);
        boolean z = initSuccess;
        MethodTrace.exit(29052);
        return z;
    }

    public static boolean isInitialized() {
        MethodTrace.enter(29049);
        boolean z = initialized;
        MethodTrace.exit(29049);
        return z;
    }

    /**
     * Asks the SDK for phone info and only logs the status; it neither checks initialized nor
     * passes the result to any caller.
     */
    public static void preLogin() {
        MethodTrace.enter(29051);
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            {
                MethodTrace.enter(29002);
                MethodTrace.exit(29002);
            }

            @Override
            public void getPhoneInfoStatus(int code, String result) {
                MethodTrace.enter(29003);
                logInfo(
                    "preLogin, code == 1022 表示成功, code: " +
                        code +
                        ", result: " +
                        result
                );
                MethodTrace.exit(29003);
            }
        });
        MethodTrace.exit(29051);
    }

    /**
     * Same flow as login for a VerifyRequest: code 1 if init has not run, then theme, timeout and
     * auth page. A VerifyOpenPageCallback handles the page result, and the LoginCallback answers
     * code 3 on cancel, code 2 on failure or the token on success.
     */
    public static void verify(@NonNull VerifyRequest request) {
        MethodTrace.enter(29053);
        VerifyCallback callback = request.getCallback();
        if (!ShanYanService.isInitialized()) {
            logInfo("must call init");
            callback.onFailure(request, 1, "未初始化sdk");
            MethodTrace.exit(29053);
            return;
        }
        OneKeyLoginManager.getInstance().setAuthThemeConfig(request.getUiConfig(), request.getLandscapeUiConfig());
        ShanYanService.timeoutManager.schedule(request);
        OneKeyLoginManager.getInstance().openLoginAuth(
            request.isAutoFinish(),
            new VerifyOpenPageCallback(request.getContext(), request, callback),
            new LoginCallback(request.getContext()) {
                {
                    MethodTrace.enter(29011);
                    MethodTrace.exit(29011);
                }

                @Override
                protected void onUserCancel() {
                    MethodTrace.enter(29012);
                    callback.onFailure(request, 3, "主动取消验证");
                    MethodTrace.exit(29012);
                }

                @Override
                protected void onFailure(String message) {
                    MethodTrace.enter(29013);
                    callback.onFailure(request, 2, message);
                    MethodTrace.exit(29013);
                }

                @Override
                protected void onTokenReceived(String token) {
                    MethodTrace.enter(29014);
                    callback.onSuccess(request, token);
                    MethodTrace.exit(29014);
                }
            }
        );
        MethodTrace.exit(29053);
    }

    private static void logError(Throwable e) {
        MethodTrace.enter(29060);
        Logger.error("SHANYAN-SERVICE", e);
        MethodTrace.exit(29060);
    }

    /**
     * Work that TimeoutManager runs only for a request that is still pending, while holding its
     * lock.
     */
    interface TimeoutTask {
        void execute();
    }

    /**
     * Fails a scheduled request with a timeout unless it is completed within 5 seconds.
     */
    static class TimeoutManager extends Handler {

        /**
         * Requests that are scheduled but not yet completed or expired, with membership decided by
         * AuthRequest's equals and hashCode. The set is also the lock that makes each
         * check-and-remove atomic, so completeRequest and expire never both answer one request.
         */
        private final HashSet<AuthRequest> pendingRequests;

        TimeoutManager(Context context) {
            // Bound to the main looper, so expire and the failure it reports run on the main
            // thread.
            super(context.getApplicationContext().getMainLooper());
            MethodTrace.enter(29039);
            pendingRequests = new HashSet<>();
            MethodTrace.exit(29039);
        }

        void completeRequest(AuthRequest request, TimeoutTask task) {
            MethodTrace.enter(29041);
            synchronized (pendingRequests) {
                // removeMessages(1) clears every pending timeout message, not only this request's;
                // what=1 is the only message this handler uses.
                removeMessages(1);
                // For example, if a request is scheduled at t=0 and its page result comes at t=2s,
                // the request is still in the set, so it is removed and the task runs. Had the
                // result come at t=6s, expire would already have removed the request at t=5s and
                // this branch would only log.
                if (pendingRequests.contains(request)) {
                    logInfo("timeout_manager: request normal callback");
                    pendingRequests.remove(request);
                    task.execute();
                } else {
                    logInfo("timeout_manager: request has timeout before");
                }
            }
            MethodTrace.exit(29041);
        }

        /**
         * Runs from handleMessage when the 5000 ms delay elapses; if the request is still pending
         * it is removed and failed with code 1 and a timeout message.
         */
        void expire(AuthRequest request) {
            MethodTrace.enter(29042);
            synchronized (pendingRequests) {
                removeMessages(1);
                if (pendingRequests.contains(request)) {
                    pendingRequests.remove(request);
                    // The failure goes to the request's own callback, not to the one held by the
                    // page callbacks.
                    request.getCallback().onFailure(request, 1, "任务超时");
                    logInfo("timeout_manager: request manual timeout");
                } else {
                    logInfo("timeout_manager: request try manual timeout but executed, that's strange...");
                }
            }
            MethodTrace.exit(29042);
        }

        /**
         * Adding a request twice leaves one entry. Because removeMessages(1) runs first, only the
         * most recently scheduled request holds a timer, and an earlier request still pending can
         * then be ended only by completeRequest.
         */
        void schedule(AuthRequest request) {
            MethodTrace.enter(29040);
            synchronized (pendingRequests) {
                removeMessages(1);
                pendingRequests.add(request);
                // msg.obj carries the request so handleMessage knows which one to expire.
                sendMessageDelayed(obtainMessage(1, request), 5000L);
                logInfo("timeout_manager: wait request for timeout");
            }
            MethodTrace.exit(29040);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            MethodTrace.enter(29043);
            // Any message other than what=1 is ignored.
            switch (msg.what) {
                case 1:
                    expire((AuthRequest) msg.obj);
                    break;
            }
            MethodTrace.exit(29043);
        }
    }

    @Keep
    static class Token {

        public String token;

        Token() {
            MethodTrace.enter(29045);
            MethodTrace.exit(29045);
        }
    }

    /**
     * Receives the auth page's open result, and because the dispatch method is final, subclasses
     * only decide what onUserCancel and onFailure do.
     */
    abstract static class OpenPageCallback implements OpenLoginAuthListener {

        private final Context context;

        public OpenPageCallback(Context context) {
            MethodTrace.enter(29033);
            this.context = context;
            MethodTrace.exit(29033);
        }

        @Override
        public final void getOpenLoginAuthStatus(int code, String result) {
            MethodTrace.enter(29034);
            logInfo("open 3rd page, code: " + code + ", result: " + result);
            // Status 1000 calls onUserCancel with nothing dismissed; every other code first
            // dismisses the page and then calls onFailure.
            if (code == 1000) {
                onUserCancel();
                MethodTrace.exit(29034);
                return;
            }
            dismissPage();
            onFailure();
            MethodTrace.exit(29034);
        }

        protected abstract void onUserCancel();

        protected abstract void onFailure();

        /**
         * onBeforeDismiss runs before attachContext finishes the auth activity.
         */
        private void dismissPage() {
            MethodTrace.enter(29035);
            onBeforeDismiss();
            attachContext(this.context);
            MethodTrace.exit(29035);
        }

        /**
         * Empty hook that subclasses may override.
         */
        protected void onBeforeDismiss() {
            MethodTrace.enter(29038);
            MethodTrace.exit(29038);
        }
    }

    /**
     * Maps the SDK's one-key login status to cancel, failure or token for the anonymous subclasses
     * in login and verify.
     */
    private abstract static class LoginCallback implements OneKeyLoginListener {

        private final Context context;

        public LoginCallback(Context context) {
            MethodTrace.enter(29026);
            this.context = context;
            MethodTrace.exit(29026);
        }

        @Override
        public final void getOneKeyLoginStatus(int code, String result) {
            MethodTrace.enter(29027);
            logInfo("login status, code: " + code + ", result: " + result);
            // Status 1011 calls onUserCancel and leaves the page open; any status other than 1000
            // dismisses the page and passes the SDK's result text on as the message.
            if (code == 1011) {
                onUserCancel();
                MethodTrace.exit(29027);
                return;
            }
            if (code != 1000) {
                dismissLogin();
                onFailure(result);
                MethodTrace.exit(29027);
                return;
            }
            // With status 1000 the result should hold the token as JSON, and an empty result
            // string or an empty token field both end in a failure after the page is dismissed.
            if (TextUtils.isEmpty(result)) {
                dismissLogin();
                onFailure("token为空");
                MethodTrace.exit(29027);
                return;
            }
            try {
                // For example, a result of {"token":"abc"} gives onTokenReceived("abc"), while {}
                // leaves token null; TextUtils.isEmpty treats null as empty, so the throw below
                // sends control to the catch.
                Token tokenHolder = Model.fromJson(result, Token.class);
                if (!TextUtils.isEmpty(tokenHolder.token)) {
                    onTokenReceived(tokenHolder.token);
                } else {
                    throw new IllegalArgumentException("token为空");
                }
            } catch (Throwable e) {
                logError(e);
                dismissLogin();
                onFailure("内部错误");
            }
            MethodTrace.exit(29027);
        }

        protected abstract void onUserCancel();

        protected abstract void onFailure(String message);

        protected abstract void onTokenReceived(String token);

        private void dismissLogin() {
            MethodTrace.enter(29028);
            onBeforeDismiss();
            attachContext(this.context);
            MethodTrace.exit(29028);
        }

        protected void onBeforeDismiss() {
            MethodTrace.enter(29029);
            MethodTrace.exit(29029);
        }
    }

    private static String secret;

    /**
     * initSuccess follows the SDK's init callback, while initialized only records that init has
     * been called.
     */
    private static boolean initSuccess;
    private static boolean initialized;

    static {
        MethodTrace.enter(29066);
        initSuccess = false;
        initialized = false;
        MethodTrace.exit(29066);
    }
}
