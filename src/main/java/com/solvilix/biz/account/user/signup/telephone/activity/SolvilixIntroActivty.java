/*
 * Shows the web intro page in a WebView2 and closes the activity when the page navigates to the
 * register action link. In night mode, a night mask is laid over the web view.
 */
package com.solvilix.biz.account.user.signup.telephone.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.nightmode.renderer.NightThemeCover;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.webview.core.WebView2;

import webhost.WebViewClientCallbacks;

public class SolvilixIntroActivty extends BizActivity {

    private static final String REGISTER_ACTION_LINK = "solvilix.native.app://welcome/intro/register";

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(ViewIds.toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_account_user_activity_solvilix_intro);
        WebView2 webView = (WebView2) findViewById(ViewIds.web_view);
        webView.setWebViewClient(new WebViewClientCallbacks() {

            @Override
            public boolean shouldHandleScheme(String url) {
                // Only this exact string is claimed as a handled scheme.
                return REGISTER_ACTION_LINK.equals(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(String overridingUrl) {
                // The comparison is exact, so the same link with a query string or trailing slash
                // falls through to the default handling.
                if (REGISTER_ACTION_LINK.equals(overridingUrl)) {
                    // Returning true keeps the WebView from trying to load the custom scheme after
                    // the activity finishes.
                    finish();
                    return true;
                } else {
                    return WebViewClientCallbacks.super.shouldOverrideUrlLoading(overridingUrl);
                }
            }
        });
        webView.loadUrl("https://www.vocabapp.example/web/mobile/intro");

        // Night mode is checked once at creation, so the mask reflects the mode at that moment
        // only.
        if (NightModeUtils.isNightModeActive()) {
            NightThemeCover.addNightMask(webView.getView());
        }
    }

}
