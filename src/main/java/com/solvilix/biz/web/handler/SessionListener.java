/*
 * Intercepts the web page's logout URI and runs the native logout. checkNativeCall and
 * onUrlLoading test the same pattern, so the URI claimed as a native call is the one consumed on
 * loading. On a match, onUrlLoading logs the current page and calls logout. logout shows a
 * progress dialog, requests UserApi.fetchStatus off the main thread, and on success sends the user
 * to the login screen through ExitHelper.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.registry.ObjectRegistry;
import app.webview.core.WebView2;
import webhost.WebViewHost;
import session.ExitHelper;
import logging.Logger;
import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;
import user.api.UserApi;

/**
 * 检查会话相关内容，处理退出
 */
public class SessionListener extends WebViewListenerAdapter {

    private static final String TAG = "SessionListener";

    private static final String ACCOUNT_LOGOUT = "^solvilix.native.app://account/logout";
    private final Pattern PATTERN_ACCOUNT_LOGOUT = Pattern.compile(ACCOUNT_LOGOUT);

    /**
     * Cast to BizActivity in logout, so the host's Activity must be a BizActivity.
     */
    private Activity mActivity;
    private WebView2 mWebView;
    private SubscriptionList mSubscriptionList;

    protected SessionListener(WebViewHost host) {
        super(host);
        mActivity = host.getActivity();
        mSubscriptionList = new SubscriptionList();
    }

    @Override
    public boolean checkNativeCall(String uri) {
        final Matcher matcher = PATTERN_ACCOUNT_LOGOUT.matcher(uri);
        return matcher.find();
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        mWebView = webView;
    }

    @Override
    public void onDestroy() {
        // After mWebView is cleared, a later onUrlLoading skips the log line but still runs
        // logout.
        mSubscriptionList.unsubscribe();
        mWebView = null;
    }

    @Override
    public boolean onUrlLoading(String uri) {
        Matcher matcher = PATTERN_ACCOUNT_LOGOUT.matcher(uri);
        if (matcher.find()) {
            if (mWebView != null) {
                Logger.info(TAG, "logout from webview, url: " + mWebView.getUrl()
                    + ", originUrl: " + mWebView.getOriginalUrl());
            }
            logout();
            // Returning true marks the logout URI as handled here, while any other URI returns
            // false.
            return true;
        }

        return false;
    }

    private void logout() {
        final BizActivity activity = (BizActivity)mActivity;
        activity.showProgressDialog();
        // The request runs on the io scheduler and results return on the main thread.
        // bindUntilEvent(DESTROY) ends the subscription when the Activity is destroyed, so these
        // callbacks never touch a destroyed Activity.
        ObjectRegistry.getInstance().get(UserApi.class)
            .fetchStatus(activity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new SBRespHandler<JsonElement>() {
                @Override
                public void onSuccess(JsonElement data) {
                    activity.dismissProgressDialog();
                    // Only a successful response leads to the login screen; on failure the user
                    // stays on the page.
                    ExitHelper.exitToLogin(activity);
                }

                @Override
                public void onFailure(RespException error) {
                    activity.dismissProgressDialog();
                    // An error the activity handles as a common exception shows no toast; any
                    // other error shows its message.
                    boolean isHandled = activity.handleCommonException(error);
                    if (!isHandled) {
                        activity.showToast(error.getMessage());
                    }
                }
            });

    }
}
