/*
 * Drives the account binding web page that AuthListener opens for result: static builders fill the
 * bind URL template with the provider type, the app name from the user provider and the OAuth
 * code. The page runs with JavaScript on and caching off; when a navigation reaches a URL whose
 * path is /quit, cookies for vocab.example are synced into the app and the activity finishes,
 * which returns control to the caller's onActivityResult.
 */
package com.solvilix.biz.web.handler.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.solvilix.base.http.cookiestore.CookieSyncManager;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

import app.registry.ObjectRegistry;
import user.api.UserApi;
import webhost.WebViewHost;
import app.webview.core.WebView2;

public class BayThirdPartyBindWebListener extends DefaultWebViewListener {
    
    /**
     * {type}, {name} and {token} are filled by plain string replacement, so the token goes in as
     * given without URL encoding.
     */
    private static final String BIND_URL = "https://web.vocab.example/account/settings/social-bind?" +
        "delay=2000&next=vocab.native.app%3A%2F%2Fwebview%2Fquit&app_name={name}&oauth_code={token}&type={type}";

    private WebViewHost mWebViewHost;

    private static final String URL_QUIT = "/quit";

    /**
     * Ensures the cookie sync and finish run only once, even when both onPageStarted and
     * onUrlLoading see the quit URL.
     */
    private boolean mIsLoginSuccess = false;
    private WebView2 mWebView;

    protected BayThirdPartyBindWebListener(WebViewHost webViewHost) {
        super(webViewHost);
        mWebViewHost = webViewHost;
    }

    /**
     * E.g. token abc gives type=wechat, app_name set to the provider's WeChat app name, and
     * oauth_code=abc.
     */
    public static String createWechatUrl(Context context, String token) {
        String name = ObjectRegistry.getInstance().
            get(UserApi.class).getProvider().getWechatAppName();
        return BIND_URL.replace("{type}", "wechat").replace("{name}", name).replace("{token}", token);
    }

    public static String createQQUrl(Context context, String token) {
        String name = ObjectRegistry.getInstance().
            get(UserApi.class).getProvider().getQqAppName();
        return BIND_URL.replace("{type}", "qq").replace("{name}", name).replace("{token}", token);
    }

    public static String createWeiboUrl(String token) {
        String name = ObjectRegistry.getInstance().
            get(UserApi.class).getProvider().getWeiboAppName();
        return BIND_URL.replace("{type}", "weibo").replace("{name}", name).replace("{token}", token);
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle bundle) {
        super.onCreate(webView, bundle);
        mWebView = webView;
        // The bind page needs scripts, and disabling caches makes each visit fetch fresh account
        // state.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);
        // Compares only the path, so any scheme or host whose path is exactly /quit triggers the
        // finish.
        if (URL_QUIT.equals(Uri.parse(url).getPath()) && !mIsLoginSuccess) {
            mIsLoginSuccess = true;
            CookieSyncManager.syncCookieToApp(mWebViewHost.getActivity(), mWebView, "vocab.example");
            mWebViewHost.getActivity().finish();
        }
    }

    @Override
    public boolean onUrlLoading(String url) {
        if (URL_QUIT.equals(Uri.parse(url).getPath()) && !mIsLoginSuccess) {
            mIsLoginSuccess = true;
            CookieSyncManager.syncCookieToApp(mWebViewHost.getActivity(), mWebView, "vocab.example");
            mWebViewHost.getActivity().finish();
            return true;
        }

        // Non-quit URLs, and quit URLs seen after the first, go to the default handling.
        return super.onUrlLoading(url);
    }
}
