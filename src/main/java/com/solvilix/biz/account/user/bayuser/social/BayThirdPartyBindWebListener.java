/*
 * Drives the web page that completes binding a third-party account. Static builders fill the
 * social-login completion URL template with a provider type, an app name and the OAuth code. The
 * listener then enables JavaScript and mixed content on the created web view and watches
 * navigation for a path of /quit. The first such URL, seen either when a page finishes or when a
 * load is intercepted, copies the site's web cookies into the app and finishes the activity.
 */
package com.solvilix.biz.account.user.bayuser.social;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebSettings;

import com.solvilix.base.http.cookiestore.CookieSyncManager;
import com.solvilix.biz.web.container.WebViewContext;
import com.solvilix.biz.web.core.IWebView;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.web.util.WebViewSetup;

/**
 * 三方绑定的 {@link DefaultWebViewListener}
 */
public class BayThirdPartyBindWebListener extends DefaultWebViewListener {

    private WebViewContext host;
    private boolean quitHandled = false;

    /**
     * The app name comes from the running package: each known package maps to its own name, and
     * any other package keeps unknown_android. String.replace swaps every occurrence of a
     * placeholder and inserts the token as given, without URL encoding.
     */
    public static String buildWechatUrl(Context context, String token) {
        String template = "https://web.wordapp.example/web/account/social-login/complete?"
                + "delay=2000&next=wordapp.native.app%3A%2F%2Fwebview%2Fquit&app_name={name}&oauth_code={token}&type={type}";
        String packageName = context.getPackageName();
        String appName = "unknown_android";
        if ("com.solvilix.words".equals(packageName)) {
            appName = "wechat_app_WORDS";
        }
        if ("com.solvilix.news".equals(packageName)) {
            appName = "wechat_app_NEWS";
        }
        if ("com.solvilix.listen".equals(packageName)) {
            appName = "wechat_app_LISTEN";
        }
        if ("com.solvilix.sentence".equals(packageName)) {
            appName = "wechat_app_SENTENCE";
        }
        if ("com.solvilix.speak".equals(packageName)) {
            appName = "wechat_app_SPEAK";
        }
        if ("com.solvilix.reader".equals(packageName)) {
            appName = "wechat_app_BOOK";
        }
        return template
                .replace("{type}", "wechat")
                .replace("{name}", appName)
                .replace("{token}", token);
    }

    /**
     * Unlike the other two builders, the app name here is fixed and does not depend on the
     * package.
     */
    public static String buildWeiboUrl(String token) {
        String template = "https://web.wordapp.example/web/account/social-login/complete?"
                + "delay=2000&next=wordapp.native.app%3A%2F%2Fwebview%2Fquit&app_name={name}&oauth_code={token}&type={type}";
        String appName = "WEIBO_OAUTH";
        return template
                .replace("{type}", "weibo")
                .replace("{name}", appName)
                .replace("{token}", token);
    }

    /**
     * Same package lookup as buildWechatUrl but with QQ-specific names; an unmatched package again
     * yields unknown_android.
     */
    public static String buildQqUrl(Context context, String token) {
        String template = "https://web.wordapp.example/web/account/social-login/complete?"
                + "delay=2000&next=wordapp.native.app%3A%2F%2Fwebview%2Fquit&app_name={name}&oauth_code={token}&type={type}";
        String packageName = context.getPackageName();
        String appName = "unknown_android";
        if ("com.solvilix.words".equals(packageName)) {
            appName = "qq_word";
        }
        if ("com.solvilix.news".equals(packageName)) {
            appName = "qq_read";
        }
        if ("com.solvilix.listen".equals(packageName)) {
            appName = "qq_listen";
        }
        if ("com.solvilix.sentence".equals(packageName)) {
            appName = "qq_sentence";
        }
        if ("com.solvilix.speak".equals(packageName)) {
            appName = "qq_speak_android";
        }
        if ("com.solvilix.reader".equals(packageName)) {
            appName = "qq_book";
        }
        return template
                .replace("{type}", "qq")
                .replace("{name}", appName)
                .replace("{token}", token);
    }

    protected BayThirdPartyBindWebListener(WebViewContext c) {
        super(c);
        this.host = c;
    }

    @Override
    public void onWebViewCreated(IWebView webView) {
        super.onWebViewCreated(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setStatisticsEnabled(false);

        webView.prepare();
        WebViewSetup.apply(host.getActivity(), webView);
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        // quitHandled is shared with shouldOverrideUrlLoading, so when both callbacks see the
        // /quit URL, the cookie sync and finish run only once.
        if ("/quit".equals(Uri.parse(url).getPath()) && !quitHandled) {
            quitHandled = true;
            CookieSyncManager.syncCookieToApp(host.getActivity(), "wordapp.example");
            host.getActivity().finish();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Returning true consumes the /quit navigation, so the web view does not load it; a later
        // /quit, after the first is handled, falls through to the default handling.
        if ("/quit".equals(Uri.parse(url).getPath()) && !quitHandled) {
            quitHandled = true;
            CookieSyncManager.syncCookieToApp(host.getActivity(), "wordapp.example");
            host.getActivity().finish();
            return true;
        }
        return super.shouldOverrideUrlLoading(url);
    }

}
