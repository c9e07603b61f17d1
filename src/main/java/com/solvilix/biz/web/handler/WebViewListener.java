/*
 * Defines the hooks a page host calls on each handler. onCreate hands over the web view,
 * onUrlLoading lets a handler claim a navigation, and the page, resource, render-process, error
 * and download hooks report what the web view does. Each handler in this package answers
 * onUrlLoading by first testing checkNativeCall on the same URL, so the two must agree on which
 * URLs are theirs.
 */
package com.solvilix.biz.web.handler;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.webview.core.Describable;
import app.webview.core.RequestInfo;
import app.webview.core.WebView2;

import webhost.WebViewHost;

/**
 * Callback contract between a web page host and its handlers; every hook is abstract, so each
 * subclass must answer all of them.
 */
public abstract class WebViewListener {

    /**
     * Set once by the constructor; handlers reach their activity through it for intents, toasts,
     * assets and finish.
     */
    protected final WebViewHost mWebViewHost;

    protected WebViewListener(final WebViewHost host) {
        mWebViewHost = host;
    }

    /**
     * Handlers that talk to the page keep the web view passed here; until this is called, their
     * reference is null.
     */
    public abstract void onCreate(final WebView2 webView2, @Nullable final Bundle savedInstanceState);

    /**
     * Return true when the URL was handled here so the caller does not load it in the page; url
     * may be null.
     */
    public abstract boolean onUrlLoading(@Nullable final String url);

    /**
     * Reports whether the URL is a native command for this handler, without acting on it.
     */
    public abstract boolean checkNativeCall(final String url);

    public abstract void onDestroy();

    public abstract void onPageStarted(final String url);

    public abstract void onPageFinished(final String url);

    public abstract void onLoadResource(final WebView2 view, final String url);

    public abstract void onRenderProcessGone(final WebView2 view, final boolean didCrash);

    /**
     * Code-based error report, with the failing URL given as a string.
     */
    public abstract void onReceivedError(final WebView2 view,
                                         final int errorCode,
                                         final String description,
                                         final String failingUrl);

    /**
     * Request-based variant of the error callback; implementers receive whichever form the caller
     * reports.
     */
    public abstract void onReceivedError(final WebView2 view,
                                         final RequestInfo request,
                                         final Describable error);

    /**
     * 收到要下载任务时的处理
     *
     * @param downloadUrl 下载 URL
     */
    public abstract void onReceiveDownloadTask(final String downloadUrl);

}
