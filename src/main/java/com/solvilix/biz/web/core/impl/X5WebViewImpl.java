/*
 * Adapts an X5ProgressBarWebView to IWebView by forwarding each call to the wrapped view.
 * setWebViewCallback installs two relays, a WebViewClient for navigation and page start and
 * finish, and a title callback, and both feed the one callback given. Page script reaches native
 * code through objects added with addJavascriptInterface, and registerHandler wraps a JsCallback
 * in such an object. The plugin list is held here only to answer hasPlugins. init hands this
 * adapter and the view's context to WebViewInitializer.
 */
package com.solvilix.biz.web.core.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.solvilix.biz.common.cview.webview.X5ProgressBarWebView;
import com.solvilix.biz.web.core.IWebView;
import com.solvilix.biz.web.plugin.WebPlugin;
import com.solvilix.biz.web.setup.WebViewInitializer;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * IWebView over the X5 progress-bar web view: page events go to the callback set on it.
 */
public class X5WebViewImpl implements IWebView {

    /**
     * The wrapped view, fixed at construction; destroy and close both call its destroy.
     */
    private final X5ProgressBarWebView webView;
    /**
     * Owned copy of the list last passed to setPlugins; within this class only hasPlugins reads
     * it.
     */
    private final List<WebPlugin> plugins = new ArrayList<>();

    public X5WebViewImpl(X5ProgressBarWebView webView) {
        this.webView = webView;
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void setWebViewCallback(final WebViewCallback callback) {
        // Both relays capture the callback passed here, so the view sends navigation and title
        // events to that callback.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The answer is the callback's alone: true tells the view the URL was consumed and
                // must not be loaded.
                return callback.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                callback.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callback.onPageFinished(url);
            }
        });
        // Titles arrive through the progress-bar view's own callback rather than the
        // WebViewClient; only onReceivedTitle3 is overridden, and it relays the title.
        webView.setCallback2(new X5ProgressBarWebView.EmptyCallback() {
            @Override
            public void onReceivedTitle3(String title) {
                callback.onReceivedTitle(title);
            }
        });
    }

    @Override
    public void addJavascriptInterface(Object obj, String name) {
        webView.addJavascriptInterface(obj, name);
    }

    @Override
    public void executeJs(String script) {
        // The result callback is null, so the script's return value is dropped; a page that needs
        // to answer must go through a handler from registerHandler.
        webView.evaluateJavascript(script, null);
    }

    /** The page calls window[name].onResult(text). */
    @Override
    public void registerHandler(String name, final JsCallback callback) {
        // A new anonymous object is made for each call. Its onResult runs on the web view's
        // JavaScript bridge thread rather than the main thread, so the callback must switch
        // threads before it touches views.
        addJavascriptInterface(new Object() {
            // Page script can see only methods that carry this annotation.
            @JavascriptInterface
            public void onResult(String result) {
                callback.onResult(result);
            }
        }, name);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void setPlugins(List<WebPlugin> list) {
        // Clears the list and then copies the new one in, so later changes to the caller's list do
        // not reach this adapter; a null list makes addAll throw.
        plugins.clear();
        plugins.addAll(list);
    }

    @Override
    public void setNeedToken(boolean needToken) {
        // This implementation always throws here, so callers must not ask it for a token.
        throw new UnsupportedOperationException("X5 pages take no token");
    }

    @Override
    public void init() {
        // WebViewInitializer decides what is configured; it is handed this adapter, not the raw
        // view.
        WebViewInitializer.init(webView.getContext(), this);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public boolean hasPlugins() {
        return !plugins.isEmpty();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void close() {
        // Same effect as destroy: the wrapped view is destroyed.
        webView.destroy();
    }

    @Override
    public ISettings getSettings() {
        // The settings object is read once. The returned ISettings writes straight through to it,
        // so each setter changes the live view.
        final WebSettings s = webView.getSettings();
        return new ISettings() {
            public void setUserAgent(String ua) { s.setUserAgentString(ua); }
            public void setAppCacheEnabled(boolean cacheStatus) { s.setAppCacheEnabled(cacheStatus); }
            public void setCacheMode(int mode) { s.setCacheMode(mode); }
            public void setJavaScriptEnabled(boolean enabled) { s.setJavaScriptEnabled(enabled); }
            // The int is used as an index into LayoutAlgorithm.values() in declaration order, so 0
            // picks the first constant; a number past the last index throws
            // ArrayIndexOutOfBoundsException.
            public void setLayoutAlgorithm(int algorithm) { s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.values()[algorithm]); }
            public void setDomStorageEnabled(boolean enabled) { s.setDomStorageEnabled(enabled); }
            public void setTextZoom(int textZoom) { s.setTextZoom(textZoom); }
            public void setDatabaseEnabled(boolean enabled) { s.setDatabaseEnabled(enabled); }
            public void setDefaultFontSize(int fontSize) { s.setDefaultFontSize(fontSize); }
            public void setLoadWithOverviewMode(boolean enabled) { s.setLoadWithOverviewMode(enabled); }
            public void setUseWideViewPort(boolean enabled) { s.setUseWideViewPort(enabled); }
        };
    }

    @Override
    public View getView() {
        return webView;
    }

    /**
     * Scale and content size are read live from the view on each call; nothing is cached.
     */
    public float getScale() {
        return webView.getScale();
    }

    public int getContentHeight() {
        return webView.getContentHeight();
    }

    public int getContentWidth() {
        return webView.getContentWidth();
    }

    /** Draws the whole page, not only the visible part, onto the canvas. */
    public void drawContent(Canvas canvas, boolean invalidate, boolean background) {
        // invalidate and background are passed unchanged to snapshotWholePage.
        webView.snapshotWholePage(canvas, invalidate, background);
    }
}
