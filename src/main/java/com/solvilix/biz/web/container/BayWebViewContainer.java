/*
 * Acts as the BayWebView's client. The constructor applies the builder's options to the view and
 * registers itself as its client. Page events then go to the WebViewListener, with the builder's
 * URL interceptor asked first. The host's lifecycle calls are fanned out to the LifecycleListeners
 * the host keeps when it is a CallbackRegistry, and to none otherwise. Order matters at both ends:
 * dispatchIntent creates the page listener before the host listeners, and release destroys the
 * host listeners, then the page listener, then the view.
 */
package com.solvilix.biz.web.container;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.web.handler.WebViewListener;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.lib.webview.ProgressBayWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import activity.CallbackRegistry;
import app.webview.core.Describable;
import app.webview.core.RequestInfo;
import app.webview.core.ResourceResponse;
import app.webview.core.WebView2;
import webhost.WebViewHost;

/**
 * Joins a BayWebView to its page listener and its host: the container is the view's client, hands
 * page events and native calls to the listener, and passes the host's lifecycle to the listeners
 * registered with the host.
 */
public class BayWebViewContainer implements WebView2.WebViewClient {

    private final WebViewHost host;
    private final WebViewListener listener;
    private final BayWebView webView;
    private final boolean jsBridgeEnabled;
    /**
     * Never null, because the builder's default answers false, so with no interceptor set every
     * link goes on to the listener.
     */
    private final java.util.function.Predicate<String> urlInterceptor;

    private BayWebViewContainer(Builder b) {
        host = b.host;
        listener = b.listener;
        webView = b.webView;
        jsBridgeEnabled = b.jsBridgeEnabled;
        urlInterceptor = b.urlInterceptor;
        webView.setErrorPageEnabled(b.showErrorView);
        if (b.showToolbar) {
            // With the toolbar on, the page's title becomes the activity's title.
            webView.setTitleListener(title -> host.getActivity().setTitle(title));
        }
        // Progress is drawn only when the view is a ProgressBayWebView; for a plain BayWebView the
        // option does nothing.
        if (b.showProgress && webView instanceof ProgressBayWebView) {
            webView.setLoadingProcessListener(((ProgressBayWebView) webView)::setProcess);
        }
        webView.setWebViewClient(this);
        if (b.appendedUserAgent != null) {
            // The base WebView agent, then a space, then the appended text.
            webView.setUserAgent(SolvilixUserAgent.getWebView() + " " + b.appendedUserAgent);
        }
    }

    public static class Builder {
        private final WebViewHost host;
        private final WebViewListener listener;
        private final BayWebView webView;
        /**
         * The toolbar, progress and error page are on unless turned off; the JS bridge is off
         * unless turned on.
         */
        private boolean showToolbar = true;
        private boolean jsBridgeEnabled;
        private boolean showProgress = true;
        private boolean showErrorView = true;
        private String appendedUserAgent;
        private java.util.function.Predicate<String> urlInterceptor = url -> false;

        public Builder(WebViewHost host, WebViewListener listener, BayWebView webView) {
            this.host = host;
            this.listener = listener;
            this.webView = webView;
        }

        public Builder setShowToolbar(boolean show) {
            showToolbar = show;
            return this;
        }

        public Builder setJsBridgeEnabled(boolean enabled) {
            jsBridgeEnabled = enabled;
            return this;
        }

        public Builder setShowProgress(boolean show) {
            showProgress = show;
            return this;
        }

        public Builder setShowErrorView(boolean show) {
            showErrorView = show;
            return this;
        }

        /** Text the page asked to add to the web view's user agent. */
        public Builder setAppendedUserAgent(String ua) {
            appendedUserAgent = ua;
            return this;
        }

        /** Takes the page's links first: a link it answers true for is not loaded or passed on. */
        public Builder setUrlInterceptor(java.util.function.Predicate<String> interceptor) {
            urlInterceptor = interceptor;
            return this;
        }

        public BayWebViewContainer build() {
            return new BayWebViewContainer(this);
        }
    }

    public WebView2 getWebView() {
        return webView;
    }

    private List<WebViewHost.LifecycleListener> lifecycleListeners() {
        // Loops run over a copy, so a listener added or removed during a dispatch counts from the
        // next dispatch.
        return host instanceof CallbackRegistry
                ? new ArrayList<>(((CallbackRegistry) host).getListeners()) : Collections.emptyList();
    }

    // --- page events

    @Override
    public boolean shouldOverrideUrl(String url) {
        // The interceptor goes first. A null URL skips it and goes straight to the listener.
        return (url != null && urlInterceptor.test(url)) || listener.onUrlLoading(url);
    }

    /** Native calls (app scheme URLs) reach the listener only with the JS bridge on. */
    @Override
    public boolean shouldHandleScheme(String url) {
        if (url != null && urlInterceptor.test(url)) {
            return true;
        }
        // With the bridge off, a native-call URL that no interceptor takes returns false. With it
        // on, the URL must pass checkNativeCall and the listener must also handle it.
        return jsBridgeEnabled && url != null && listener.checkNativeCall(url) && listener.onUrlLoading(url);
    }

    @Override
    public void onPageStarted(String url) {
        listener.onPageStarted(url);
    }

    @Override
    public void onPageCommitVisible(String url) {
    }

    @Override
    public void onPageFinished(WebView2 webView2, boolean success) {
        // The URL is read from the view when loading ends. The success flag is not passed on.
        listener.onPageFinished(webView2.getUrl());
    }

    public void onLoadResource(String url) {
        // Passes the BayWebView itself rather than a WebView2 argument.
        listener.onLoadResource(webView, url);
    }

    @Override
    public void onUrlChanged(WebView2 webView2, String url) {
    }

    @Override
    public ResourceResponse interceptRequest(WebView2 webView2, RequestInfo requestInfo) {
        // Returning null leaves every request to the web view's own loading.
        return null;
    }

    @Override
    public void onRequestError(WebView2 view, RequestInfo request, Describable error) {
        listener.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView2 view, int errorCode, String description, String failingUrl) {
        listener.onReceivedError(view, errorCode, description, failingUrl);
    }

    // --- host lifecycle

    /** Starts the page listener on the host's intent and saved state. */
    public void dispatchIntent(Intent intent, Bundle savedInstanceState) {
        listener.onCreate(webView, savedInstanceState);
        // The page listener gets the view and saved state before any host listener runs its
        // onCreate.
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) l.onCreate(intent, savedInstanceState);
    }

    public void onStart() {
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) l.onStart();
    }

    public void onResume() {
        // Only an android.webkit.WebView under the wrapper is resumed. It resumes before the
        // listeners and pauses after them, so the listeners always act on a running view.
        if (webView.getRawWebView() instanceof WebView) ((WebView) webView.getRawWebView()).onResume();
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) l.onResume();
    }

    public void onPause() {
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) l.onPause();
        if (webView.getRawWebView() instanceof WebView) ((WebView) webView.getRawWebView()).onPause();
    }

    public void onStop() {
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) l.onStop();
    }

    public void onNewIntent(Intent intent) {
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) l.onNewIntent(intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) l.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) l.onRestoreInstanceState(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) l.onActivityResult(requestCode, resultCode, data);
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) {
            // The first listener that handles the result stops the loop, and true keeps the
            // activity from passing it to super.
            if (l.onRequestPermissionsResult(requestCode, permissions, grantResults)) return true;
        }
        return false;
    }

    /** The handlers' menu items; true when one of them added any. */
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        boolean created = false;
        // |= asks every listener even after one has added items, so all handlers can add theirs.
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) created |= l.onCreateOptionsMenu(menu);
        return created;
    }

    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) {
            // The first listener that takes the item stops the loop.
            if (l.onOptionsItemSelected(item)) return true;
        }
        return false;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void release() {
        // Host listeners first, then the page listener, and the view last, so both still have the
        // view while they clean up.
        for (WebViewHost.LifecycleListener l : lifecycleListeners()) l.onDestroy();
        listener.onDestroy();
        webView.release();
    }
}
