/*
 * All three static methods ignore the client and view passed in: the two notify methods return at
 * once and interceptRequest yields null, so nothing is intercepted through it.
 */
package app.webview.core;

/**
 * Default no-op implementations of WebView2.WebViewClient callbacks.
 */
public final class WebViewClientHelper {

    public static void notifyPageStarted(WebView2.WebViewClient client, WebView2 webView2, String url) {
    }

    public static void notifyVisibilityChanged(WebView2.WebViewClient client, WebView2 webView2, boolean isVisible) {
    }

    public static ResourceResponse interceptRequest(WebView2.WebViewClient client, WebView2 webView2, RequestInfo requestInfo) {
        return null;
    }
}
