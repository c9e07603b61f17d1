/*
 * Tells the hosted web page when the user takes a screenshot. onCreate keeps the WebView2 and
 * registers a host lifecycle listener. That listener adds this object as a ScreenshotManager
 * observer on the host's onStart and removes it on onStop, so the observer is registered only
 * while the host is started. onScreenshotDetected posts a JavaScript call to the page, and
 * onDestroy unregisters the lifecycle listener.
 */
package com.solvilix.biz.web.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import screenshot.ScreenshotManager;
import screenshot.ScreenshotObserver;
import app.webview.core.WebView2;
import webhost.LifecycleDispatcher;
import webhost.WebViewHost;

/**
 * 捕捉截图，通知WebView
 */
public class ScreenshotListener extends WebViewListenerAdapter implements ScreenshotObserver {

    /**
     * Null until onCreate runs; onScreenshotDetected checks it and sends nothing to the page
     * before then.
     */
    private WebView2 mWebView;
    /**
     * Taken from the host Activity in the constructor, so ScreenshotManager.getInstance is handed
     * the application context rather than the Activity itself.
     */
    private final Context mAppContext;

    /**
     * Each callback except onStart and onStop is passed to LifecycleDispatcher with this listener;
     * only start and stop do this class's own work.
     */
    private final WebViewHost.LifecycleListener mLifecycleListener = new WebViewHost.LifecycleListener() {
        @Override
        public void onCreate(Intent intent, Bundle state) {
            LifecycleDispatcher.dispatchCreate(this, intent, state);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return LifecycleDispatcher.dispatchOptionsItemSelected(this, item);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            return LifecycleDispatcher.dispatchCreateOptionsMenu(this, menu);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LifecycleDispatcher.dispatchActivityResult(this, requestCode, resultCode, data);
        }

        @Override
        public boolean onBackPressed() {
            return LifecycleDispatcher.dispatchBackPressed(this);
        }

        @Override
        public void onDestroy() {
            LifecycleDispatcher.dispatchDestroy(this);
        }

        @Override
        public void onNewIntent(Intent intent) {
            LifecycleDispatcher.dispatchNewIntent(this, intent);
        }

        @Override
        public void onPause() {
            LifecycleDispatcher.dispatchPause(this);
        }

        @Override
        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            return LifecycleDispatcher.dispatchRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState) {
            LifecycleDispatcher.dispatchRestoreInstanceState(this, savedInstanceState);
        }

        @Override
        public void onResume() {
            LifecycleDispatcher.dispatchResume(this);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            LifecycleDispatcher.dispatchSaveInstanceState(this, outState);
        }

        @Override
        public void onStart() {
            // ScreenshotListener.this is required here, because a plain this would be the
            // anonymous lifecycle listener rather than the ScreenshotObserver.
            ScreenshotManager.getInstance(mAppContext).addObserver(ScreenshotListener.this);
        }

        @Override
        public void onStop() {
            // Removes the same outer instance that onStart added, so registration follows the
            // host's start and stop pairs.
            ScreenshotManager.getInstance(mAppContext).removeObserver(ScreenshotListener.this);
        }
    };

    protected ScreenshotListener(WebViewHost host) {
        super(host);
        mAppContext = host.getActivity().getApplicationContext();
    }

    @Override
    public void onCreate(WebView2 webView2, @Nullable Bundle savedInstanceState) {
        super.onCreate(webView2, savedInstanceState);
        mWebView = webView2;
        // Registered here and removed in onDestroy, so the screenshot observer can only be added
        // between these two calls.
        mWebViewHost.addLifecycleListener(mLifecycleListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebViewHost.removeLifecycleListener(mLifecycleListener);
    }

    @Override
    public boolean checkNativeCall(String uri) {
        // Returns false for every URI, since this listener claims no native calls and reacts only
        // to screenshot events.
        return false;
    }

    @Override
    public void onScreenshotDetected(Uri uri) {
        if (mWebView != null) {
            // runOnUiThread makes the JavaScript run on the Activity's main thread, whichever
            // thread the manager reports from.
            mWebViewHost.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The && chain calls onScreenCapture only if window.nativeBridge and its
                    // onScreenCapture both exist, so a page without the bridge gets a falsy result
                    // instead of an error.
                    mWebView.evaluateJavascript("window.nativeBridge&&window.nativeBridge.onScreenCapture" +
                        "&&window.nativeBridge.onScreenCapture()");
                }
            });
        }
    }
}
