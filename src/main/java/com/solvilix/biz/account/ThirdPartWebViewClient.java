/*
 * Serves the sign-in activity's WebView: it drives the activity's indicator as pages start and
 * finish and decides which links stay in the WebView.
 */
package com.solvilix.biz.account;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the social sign-in pages: shows loading while a page loads and, once the site leaves the
 * social pages for its own, takes that page's session as the signed-in account (once).
 */
class ThirdPartWebViewClient extends WebViewClient {

    private final ThirdPartAuthLoginActivity activity;

    ThirdPartWebViewClient(ThirdPartAuthLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Social pages, and any page off the root, load in the WebView; only a root page outside
        // the social ones is taken over.
        if (url.startsWith(ThirdPartAuthLoginActivity.SOCIAL_URL) || !url.startsWith(ThirdPartAuthLoginActivity.ROOT_URL)) {
            return false;
        }
        // The completed flag on the activity makes repeated redirects call onAuthSuccess once,
        // while the page still does not load.
        if (!activity.completed) {
            activity.completed = true;
            activity.onAuthSuccess(url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.indicator.showIndicator();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.indicator.hideIndicator();
    }
}
