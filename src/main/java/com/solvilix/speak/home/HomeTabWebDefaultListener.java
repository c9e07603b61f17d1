/*
 * Web view listener for home tabs that adds a native back URL pattern on top of the default
 * handling. checkNativeCall reports URLs matching the pattern as native calls. onUrlLoading would
 * then move the captured web view back, but only when shouldInterceptBack returns true; otherwise
 * loading goes to the superclass. The web view used for going back is stored in onCreate.
 */
package com.solvilix.speak.home;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.regex.Pattern;

import webhost.WebViewHost;

import app.webview.core.WebView2;

public class HomeTabWebDefaultListener extends DefaultWebViewListener {
    /**
     * With the ^ anchor, find() matches only when the URL starts with this native back scheme and
     * path.
     */
    private static final Pattern backPattern;
    /**
     * Set in onCreate; while it is still null, a back URL falls through to the default handling.
     */
    private WebView2 webView;

    static {
        MethodTrace.enter(1395);
        backPattern = Pattern.compile("^solvilix.native.app://webview/back");
        MethodTrace.exit(1395);
    }

    /**
     * Kept from code shrinking, and delegates to the two-argument constructor with null options.
     */
    @Keep
    protected HomeTabWebDefaultListener(WebViewHost host) {
        this(host, null);
        MethodTrace.enter(1389);
        MethodTrace.exit(1389);
    }

    /**
     * Currently always returns false, so onUrlLoading always defers to the default handling.
     */
    private boolean shouldInterceptBack() {
        MethodTrace.enter(1393);
        MethodTrace.exit(1393);
        return false;
    }

    @Override // com.solvilix.biz.web.handler.DefaultWebViewListener, com.solvilix.biz.web.handler.WebViewListener
    public boolean checkNativeCall(String url) {
        MethodTrace.enter(1394);
        // A back URL is reported as handleable even though interception is off, so it still
        // reaches onUrlLoading.
        boolean find = backPattern.matcher(url).find();
        boolean handled = find;
        // Short-circuits: when the pattern matches, the superclass check is not called.
        if (find || super.checkNativeCall(url)) {
            handled = true;
        }
        MethodTrace.exit(1394);
        return handled;
    }

    @Override // com.solvilix.biz.web.handler.DefaultWebViewListener, com.solvilix.biz.web.handler.WebViewListener
    public void onCreate(WebView2 view, Bundle bundle) {
        MethodTrace.enter(1391);
        super.onCreate(view, bundle);
        this.webView = view;
        MethodTrace.exit(1391);
    }

    @Override // com.solvilix.biz.web.handler.DefaultWebViewListener, com.solvilix.biz.web.handler.WebViewListener
    public boolean onUrlLoading(@Nullable String url) {
        MethodTrace.enter(1392);
        if (!shouldInterceptBack()) {
            boolean handled = super.onUrlLoading(url);
            MethodTrace.exit(1392);
            return handled;
        }
        // With interception on and a web view set, a back URL goes back in history if possible and
        // returns true either way, so it is not loaded as a page.
        if (backPattern.matcher(url).find()) {
            WebView2 view = this.webView;
            if (view != null) {
                if (view.canGoBack()) {
                    this.webView.goBack();
                    MethodTrace.exit(1392);
                    return true;
                }
                MethodTrace.exit(1392);
                return true;
            }
        }
        boolean result = super.onUrlLoading(url);
        MethodTrace.exit(1392);
        return result;
    }

    public interface ListenerOptions {
    }

    public HomeTabWebDefaultListener(WebViewHost host, ListenerOptions listenerOptions) {
        super(host);
        MethodTrace.enter(1390);
        MethodTrace.exit(1390);
    }
}
