/*
 * Handles the web page's one-click phone binding request. When a URL starting with the
 * bind_phone_no scheme loads, it shows a progress dialog, asks ThirdPartyLoginService which
 * one-click provider applies, and runs that provider's flow. A FenveLix result token is wrapped in
 * a JVerifyAccountRequest and sent to LoginApi.bindPhone on an IO thread, and the answer is
 * handled on the main thread. Every outcome goes back to the page through
 * window.nativeBridge.onBindPhoneNo: code 0 for success, 1 for cancel, 2 for failure and 3 for
 * unavailable. The web view captured in onCreate and the shared subscription set, emptied when the
 * host is destroyed, tie the steps together.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import app.errors.ErrorMessages;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.account.user.data.api.JVerifyAccountRequest;
import com.solvilix.biz.account.user.sdk.third.ThirdPartyLoginService;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.lib.runtime.ui.Renderable;

import app.fenvelix.SensorsPlugin;
import app.fenvelix.VisualPlugin;

import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import app.webview.core.WebView2;

import webhost.LifecycleDispatcher;
import webhost.WebViewHost;

import account.LoginApi;

/**
 * 一键绑定手机号监听器
 * 处理Web端发起的一键绑定手机号请求，通用逻辑处理
 */
public class OneStepBindPhoneListener extends WebViewListenerAdapter {
    
    /**
     * Shared by all instances and used only to turn failure messages into quoted JavaScript string
     * literals.
     */
    private static final Gson GSON = new Gson();
    /**
     * Anchored only at the start, so extra path segments or a query after bind_phone_no still
     * match through find().
     */
    private final String URL = "^solvilix.native.app://one_step_login/bind_phone_no";
    private final Pattern PATTERN = Pattern.compile(URL);
    /**
     * Holds the bind request subscription so that host destruction can cancel a request still in
     * flight.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Set in onCreate; until then every notify method does nothing, because each one checks this
     * for null.
     */
    private WebView2 mWebView;

    protected OneStepBindPhoneListener(WebViewHost webViewHost) {
        super(webViewHost);
        // Only onDestroy does work of its own, unsubscribing the pending bind request; every other
        // host event is passed to LifecycleDispatcher along with this listener.
        webViewHost.addLifecycleListener(new WebViewHost.LifecycleListener() {
            @Override
            public void onCreate(Intent intent, Bundle savedInstanceState) {
                LifecycleDispatcher.dispatchCreate(this, intent, savedInstanceState);
            }

            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                return LifecycleDispatcher.dispatchOptionsItemSelected(this, item);
            }

            @Override
            public boolean onCreateOptionsMenu(Menu menu) {
                return LifecycleDispatcher.dispatchCreateOptionsMenu(this, menu);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                LifecycleDispatcher.dispatchActivityResult(this, requestCode, resultCode, data);
            }

            @Override
            public boolean onBackPressed() {
                return LifecycleDispatcher.dispatchBackPressed(this);
            }

            @Override
            public void onDestroy() {
                // Once unsubscribed, an RxJava CompositeSubscription also unsubscribes anything
                // added later, so a bind started after destroy never delivers a result to the
                // page.
                mCompositeSubscription.unsubscribe();
            }

            @Override
            public void onNewIntent(Intent intent) {
                LifecycleDispatcher.dispatchNewIntent(this, intent);
            }

            @Override
            public void onPause() {
                LifecycleDispatcher.dispatchPause(this);
            }

            @Override
            public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                return LifecycleDispatcher.dispatchRequestPermissionsResult(this, requestCode, permissions, grantResults);
            }

            @Override
            public void onRestoreInstanceState(Bundle savedInstanceState) {
                LifecycleDispatcher.dispatchRestoreInstanceState(this, savedInstanceState);
            }

            @Override
            public void onResume() {
                LifecycleDispatcher.dispatchResume(this);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                LifecycleDispatcher.dispatchSaveInstanceState(this, outState);
            }

            @Override
            public void onStart() {
                LifecycleDispatcher.dispatchStart(this);
            }

            @Override
            public void onStop() {
                LifecycleDispatcher.dispatchStop(this);
            }
        });
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        // Kept so that results can be pushed to the page with evaluateJavascript after the
        // asynchronous steps finish.
        mWebView = webView;
    }

    @Override
    public boolean checkNativeCall(String url) {
        return PATTERN.matcher(url).find();
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        // Returning false leaves the URL to other listeners; the true at the end consumes it even
        // though the work completes later in callbacks.
        if (!checkNativeCall(url)) {
            return false;
        }

        // The dialog appears before the provider lookup; the FenveLix callbacks and the
        // unsupported branch each dismiss it on their own paths.
        Activity activity = mWebViewHost.getActivity();
        if (activity instanceof Renderable) {
            ((Renderable) activity).showProgressDialog();
        }

        // 请求一键登录提供商
        ThirdPartyLoginService.getInstance().requestProvider(mWebViewHost.getActivity(), new ThirdPartyLoginService.OneClickCallback() {
            @Override
            public void onProviderResolved(ThirdPartyLoginService.OneClickProvider provider) {
                // Picks the flow from the provider the service resolves, and each branch then
                // reports its own outcome to the page.
                switch (provider) {
                    case FLY_VERIFY:
                        handleFenveLixBindPhone();
                        break;
                    case SHANYAN:
                        handleShanyanBindPhone();
                        break;
                    case NOT_SUPPORTED:
                        handleNotSupported();
                        break;
                }
            }
        });

        return true;
    }

    /**
     * 处理 FenveLix 绑定手机号
     */
    private void handleFenveLixBindPhone() {
        // Maps SDK callbacks to page notifications. onError joins code and message with a space,
        // so (500, "timeout") becomes failure text "500 timeout". onFailure reports unavailable,
        // onResult starts the server bind, and onSuccess, onFinish and onCanceled report cancel.
        SensorsPlugin.ResultListener resultListener = new SensorsPlugin.ResultListener() {
            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                notifyFailure(i + " " + s);
            }

            @Override
            public void onFailure(int i, String s) {
                dismissProgressDialog();
                notifyServerUnavailable();
            }

            @Override
            public void onSuccess() {
                dismissProgressDialog();
                notifyCancel();
            }

            @Override
            public void onResult(String token, String resCode, String resMsg) {
                // Builds the bind request from the app name reported by the FenveLix checker, plus
                // the token, result code and message from the SDK.
                handleBindPhoneSuccess(JVerifyAccountRequest.create(
                    ThirdPartyLoginService.getInstance().getFenveLixChecker().getAppName(),
                    token,
                    resCode,
                    resMsg
                ));
            }

            @Override
            public void onStart() {
                // Only dismisses the dialog; nothing is sent to the page at this point.
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
                notifyCancel();
            }

            @Override
            public void onCanceled() {
                dismissProgressDialog();
                notifyCancel();
            }
        };

        // Starts the FenveLix flow; every result arrives on resultListener above.
        ThirdPartyLoginService.getInstance().getFenveLixChecker().requestRemoteConfig(mWebViewHost.getActivity(), true, resultListener);
    }

    /**
     * 处理闪验绑定手机号
     */
    private void handleShanyanBindPhone() {
        VisualPlugin.StateListener stateListener = new VisualPlugin.StateListener() {
        };

        ThirdPartyLoginService.getInstance().getShanyanChecker().showDialog(mWebViewHost.getActivity(), true, false, stateListener);
    }

    /**
     * 处理不支持的情况
     */
    private void handleNotSupported() {
        // Dismisses the dialog before reporting code 3, so the page is not left behind a spinner.
        dismissProgressDialog();
        notifyServerUnavailable();
    }

    /**
     * 用一键验证的结果请求绑定手机号
     */
    private void handleBindPhoneSuccess(JVerifyAccountRequest jVerifyAccountRequest) {
        // The request runs on Schedulers.io and is observed on the main thread, so the notify
        // methods touch the web view from the UI thread. The subscription joins
        // mCompositeSubscription so that destroy can cancel it.
        mCompositeSubscription.add(LoginApi.getApi(mWebViewHost.getActivity())
                .bindPhone(jVerifyAccountRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SBRespController.create(mWebViewHost.getActivity(), new SBRespHandler<UserV3>() {
                    @Override
                    public void onSuccess(UserV3 userV3) {
                        // Only a SHANYAN-type request stops the Shanyan checker, and it is stopped
                        // on both success and failure so that flow ends either way.
                        if (jVerifyAccountRequest.getType() == JVerifyAccountRequest.Type.SHANYAN) {
                            ThirdPartyLoginService.getInstance().getShanyanChecker().stop();
                        }
                        notifySuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (jVerifyAccountRequest.getType() == JVerifyAccountRequest.Type.SHANYAN) {
                            ThirdPartyLoginService.getInstance().getShanyanChecker().stop();
                        }

                        // A server error gets a readable message from ErrorMessages and, when the
                        // body has one, a JSON errors element passed as a third argument. Other
                        // throwables send only their message.
                        if (e instanceof RespException) {
                            RespException re = (RespException) e;
                            String msg = ErrorMessages.toErrorMessage(re);

                            JsonElement error = null;
                            // Any failure while reading the error body is ignored, so the page
                            // still gets the message alone.
                            try {
                                if (re.getErrorBody() != null) {
                                    error = re.getErrorBody().getErrors();
                                }
                            } catch (Exception ignore) {
                            }
                            notifyFailure(msg, error);
                        } else {
                            notifyFailure(e.getMessage());
                        }
                    }
                })));
    }


    /**
     * 关闭进度条
     */
    private void dismissProgressDialog() {
        // The progress dialog exists only when the host activity implements Renderable; otherwise
        // both showing and dismissing are skipped.
        Activity activity = mWebViewHost.getActivity();
        if (activity instanceof Renderable) {
            ((Renderable) activity).dismissProgressDialog();
        }
    }

    private void notifySuccess() {
        if (mWebView != null) {
            mWebView.evaluateJavascript("window.nativeBridge.onBindPhoneNo(0, \"绑定成功\")");
        }
    }

    private void notifyFailure(String msg) {
        notifyFailure(msg, null);
    }

    /**
     * toJson turns the message into a quoted, escaped literal: 500 timeout gives onBindPhoneNo(2,
     * "500 timeout"), and a null message gives null. The error element's toString is JSON, so it
     * goes in as an object literal. Any exception falls back to the fixed failure text.
     */
    private void notifyFailure(String msg, JsonElement error) {
        if (mWebView != null) {
            try {
                String m = GSON.toJson(msg);
                if (error != null) {
                    String e = error.toString();
                    mWebView.evaluateJavascript("window.nativeBridge.onBindPhoneNo(2, " + m + ", " + e + ")");
                    return;
                }
                mWebView.evaluateJavascript("window.nativeBridge.onBindPhoneNo(2, " + m + ")");
            } catch (Exception ignore) {
                mWebView.evaluateJavascript("window.nativeBridge.onBindPhoneNo(2, \"绑定失败\")");
            }
        }
    }

    private void notifyServerUnavailable() {
        if (mWebView != null) {
            mWebView.evaluateJavascript("window.nativeBridge.onBindPhoneNo(3, \"一键绑定不可用\")");
        }
    }

    private void notifyCancel() {
        if (mWebView != null) {
            mWebView.evaluateJavascript("window.nativeBridge.onBindPhoneNo(1, \"取消一键绑定\")");
        }
    }
}
