/*
 * Watches the URLs the account screen's web view navigates to. It matches them by prefix against
 * the screen's success URL, fail URL and the WeChat sign-in URL, and takes over each match instead
 * of loading it. Page start and page finish show and hide the screen's loading indicator.
 */
package com.solvilix.biz.sns;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvilix.R;
import com.solvilix.base.http.HttpUrlBuilder;

/**
 * Follows the account change pages: shows loading while a page loads, starts WeChat sign-in where
 * the page asks for it, and ends the screen on the success or failure page.
 */
class AccountCompleteWebViewClient extends WebViewClient {

    static final String WECHAT_LOGIN_URL = HttpUrlBuilder.getAbsoluteUrl("/social/login/wechat/");

    private final AccountCompleteActivity activity;

    AccountCompleteWebViewClient(AccountCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checks run in the order success, fail, WeChat, so a URL matching more than one prefix is
        // handled by the first match.
        if (url.startsWith(AccountCompleteActivity.successUrl)) {
            // the success page may load twice; the account is fetched once
            if (!activity.pending) {
                activity.pending = true;
                activity.unbindAuthHelper();
                activity.refreshAccount();
            }
            // Returning true keeps the web view from loading the matched URL; returning false lets
            // it load any other URL.
            return true;
        }
        if (url.startsWith(AccountCompleteActivity.failUrl)) {
            activity.showToast(R.string.biz_sns_change_failure);
            activity.finish();
            return true;
        }
        if (url.startsWith(WECHAT_LOGIN_URL)) {
            activity.loginWithWechat();
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.indicatorWrapper.showIndicator();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.indicatorWrapper.hideIndicator();
    }
}
