/*
 * Gives each abstract hook of WebViewListener an empty body, so a handler overrides only what it
 * uses. Both boolean hooks answer false, meaning the URL is neither claimed nor recognised and the
 * page loads it as usual.
 */
package com.solvilix.biz.web.handler;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.webview.core.Describable;
import app.webview.core.RequestInfo;
import app.webview.core.WebView2;

import webhost.WebViewHost;

/**
 * Base of the JS handlers: a handler overrides only the hooks it answers; the others let the page
 * go on as if no handler were there.
 */
public class WebViewListenerAdapter extends WebViewListener {

    protected WebViewListenerAdapter(WebViewHost host) {
        super(host);
    }

    @Override
    public void onCreate(WebView2 webView2, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        // False leaves the URL to the web view; a subclass returns true to consume it.
        return false;
    }

    @Override
    public boolean checkNativeCall(String url) {
        // False means this handler treats no URL as its native command.
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onLoadResource(WebView2 view, String url) {
    }

    @Override
    public void onRenderProcessGone(WebView2 view, boolean didCrash) {
    }

    @Override
    public void onReceivedError(WebView2 view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedError(WebView2 view, RequestInfo request, Describable error) {
    }

    @Override
    public void onReceiveDownloadTask(String downloadUrl) {
    }
}
