/*
 * Handles the web pages opened from the check-in screen. It extends the default listener and
 * registers a host lifecycle listener that forwards each callback to LifecycleDispatcher. onResume
 * is the one exception: it does not forward, and instead calls a JavaScript function on the page.
 * That call runs only once the WebView2 has been stored in onCreate.
 */
package com.solvilix.speak.learning.grammy.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.DefaultWebViewListener;

import webhost.WebViewHost;
import webhost.LifecycleDispatcher;
import app.webview.core.WebView2;

public class GrammyWebViewListener extends DefaultWebViewListener {

    /**
     * Null until onCreate runs, so a resume before that does nothing.
     */
    private WebView2 mWebView;

    protected GrammyWebViewListener(final WebViewHost host) {
        super(host);
        // Inside the anonymous class, `this` is the LifecycleListener, so each dispatcher receives
        // that listener and not GrammyWebViewListener.
        host.addLifecycleListener(new WebViewHost.LifecycleListener() {
            @Override
            public void onCreate(Intent intent, Bundle savedInstanceState) {
                LifecycleDispatcher.dispatchCreate(this, intent, savedInstanceState);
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
                // The dispatcher's boolean is returned as is, and it decides whether the result
                // counts as handled.
                return LifecycleDispatcher.dispatchRequestPermissionsResult(this, requestCode, permissions, grantResults);
            }

            @Override
            public void onRestoreInstanceState(Bundle savedInstanceState) {
                LifecycleDispatcher.dispatchRestoreInstanceState(this, savedInstanceState);
            }

            @Override
            public void onResume() {
                // Unlike the other callbacks, resume is not forwarded to LifecycleDispatcher.
                if (mWebView != null) {
                    // Tells the page each time it resumes.
                    mWebView.evaluateJavascript("window.nativeBridge.onNavigateToListenApp()");
                }
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                LifecycleDispatcher.dispatchSaveInstanceState(this, outState);
            }

            @Override
            public void onStart() {
                LifecycleDispatcher.dispatchStart(this);
            }

            @Override
            public void onStop() {
                LifecycleDispatcher.dispatchStop(this);
            }
        });
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        // The WebView2 is stored after the default setup, so onResume can reach the page
        // afterwards.
        this.mWebView = webView;
    }

}
