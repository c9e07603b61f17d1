/*
 * Lets a client implement only the callbacks it needs. Every WebView2.WebViewClient method gets a
 * default, and the engine-facing ones forward to simpler url forms, which a client overrides
 * instead.
 */
package webhost;

import app.webview.core.Describable;
import app.webview.core.RequestInfo;
import app.webview.core.ResourceResponse;
import app.webview.core.WebView2;

/**
 * A WebView2.WebViewClient that answers every callback it is not given: URLs load in the view,
 * and the url-only callbacks (shouldOverrideUrlLoading, onPageFinished, onReceivedRequestError,
 * onLoadResource with the view) are what the client's own calls forward to.
 */
public interface WebViewClientCallbacks extends WebView2.WebViewClient {

    default boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    default void onPageFinished(String url) {
    }

    default void onReceivedRequestError(WebView2 webView2, RequestInfo request, Describable error) {
    }

    default void onLoadResource(WebView2 webView2, String url) {
    }

    @Override
    default boolean shouldOverrideUrl(String url) {
        // A client that overrides shouldOverrideUrlLoading decides loading through this method;
        // false lets the view load the url.
        return shouldOverrideUrlLoading(url);
    }

    @Override
    default void onPageStarted(String url) {
    }

    @Override
    default void onPageCommitVisible(String url) {
    }

    @Override
    default void onPageFinished(WebView2 webView2, boolean success) {
        // success is dropped, and the url is read from the view when the load finishes, which
        // after a redirect can differ from the url the load started with.
        onPageFinished(webView2.getUrl());
    }

    @Override
    default boolean shouldHandleScheme(String url) {
        // false leaves every non-http scheme to shouldOverrideUrl, because SystemWebView asks
        // shouldHandleScheme first and then falls back to shouldOverrideUrl.
        return false;
    }

    @Override
    default void onLoadResource(String url) {
        // The two-argument form gets a null view from here, so an override of it must accept null.
        onLoadResource(null, url);
    }

    @Override
    default void onUrlChanged(WebView2 webView2, String url) {
    }

    @Override
    default ResourceResponse interceptRequest(WebView2 webView2, RequestInfo requestInfo) {
        // null means no substitute response; SystemWebView then lets the platform load the request
        // itself.
        return null;
    }

    @Override
    default void onRequestError(WebView2 webView2, RequestInfo requestInfo, Describable error) {
        onReceivedRequestError(webView2, requestInfo, error);
    }

    @Override
    default void onReceivedError(WebView2 webView2, int errorCode, String description, String failingUrl) {
    }
}
