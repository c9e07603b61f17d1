/*
 * Lets web pages start native sharing. A share helper from SharingService and a WebShareHandler
 * built on it process the page's share URIs and page starts. The constructor registers a host
 * lifecycle listener that passes activity results, saved and restored state, start, stop and new
 * intents to the helper and handler, and sends the remaining callbacks to LifecycleDispatcher.
 * mShareEnabled gates which URIs are claimed, setBizName passes a name to each platform handler
 * the helper has, and onDestroy releases the helper.
 */
package com.solvilix.biz.web.handler;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import app.registry.ObjectRegistry;
import app.webview.core.WebView2;
import webhost.LifecycleDispatcher;
import webhost.WebViewHost;
import com.solvilix.biz.common.BizActivity;
import share.ShareHost;
import share.api.SharingService;
import webshare.WebShareHandler;

/**
 * 实现新的分享接口
 */
public class ShareV2Listener extends WebViewListenerAdapter {

    private static final String TAG = "WebShareHandler";

    /**
     * Built on mSolvilixShareHelper, the same helper that the lifecycle listener and setBizName
     * use.
     */
    private WebShareHandler mWebShareHandler;
    private WebView2 mWebView;
    private ShareHost mSolvilixShareHelper;
    /** Off on pages that take no share calls (the study room's): the page's share links are left to others. */
    private boolean mShareEnabled = true;

    protected ShareV2Listener(WebViewHost host) {
        super(host);
        // The host's Activity must be a BizActivity, or this cast throws ClassCastException.
        BizActivity activity = (BizActivity) host.getActivity();
        mSolvilixShareHelper = ObjectRegistry.getInstance().get(SharingService.class)
            .createQqShare(activity, "webview_share_v2");
        mWebViewHost.addLifecycleListener(new WebViewHost.LifecycleListener() {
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
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                // Each result goes to both the helper and the handler, helper first, whatever its
                // request code.
                mSolvilixShareHelper.onActivityResult(requestCode, resultCode, data);
                mWebShareHandler.onActivityResult(requestCode, resultCode, data);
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
                // New intents go to the helper only, not to the WebShareHandler.
                mSolvilixShareHelper.onNewIntent(intent);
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
                mSolvilixShareHelper.onRestoreInstanceState(savedInstanceState);
                mWebShareHandler.onRestoreInstanceState(savedInstanceState);
            }

            @Override
            public void onResume() {
                LifecycleDispatcher.dispatchResume(this);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                // Saved in the same helper-then-handler order used on restore above.
                mSolvilixShareHelper.onSaveInstanceState(outState);
                mWebShareHandler.onSaveInstanceState(outState);
            }

            @Override
            public void onStart() {
                mWebShareHandler.onStart();
            }

            @Override
            public void onStop() {
                mWebShareHandler.onStop();
            }
        });
        mWebShareHandler = new WebShareHandler(activity, mSolvilixShareHelper, host);
    }

    @Override
    public boolean checkNativeCall(String uri) {
        // && short-circuits, so while sharing is off the handler is not consulted and false is
        // returned.
        return mShareEnabled && mWebShareHandler.handleNativeCall(uri);
    }

    public void setShareEnabled(boolean shareEnabled) {
        mShareEnabled = shareEnabled;
    }

    @Override
    public void onCreate(WebView2 webView, Bundle savedInstanceState) {
        mWebShareHandler.onCreate(webView, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Only the helper is released here; the handler gets no destroy call from this method.
        mSolvilixShareHelper.release();
    }

    @Override
    public void onPageStarted(String uri) {
        // Not gated by mShareEnabled, so the handler sees every page start even while sharing is
        // off.
        mWebShareHandler.onPageStarted(uri);
    }

    @Override
    public boolean onUrlLoading(@Nullable String uri) {
        // Uses the same gate as checkNativeCall, so a listener with sharing off never consumes a
        // URI.
        return mShareEnabled && mWebShareHandler.onUrlLoading(uri);
    }

    /**
     * Any of the three platform handlers may be null, and only the non-null ones get the name. A
     * helper without a Weibo handler still updates its WeChat and QQ handlers.
     */
    public void setBizName(String name) {
        if (mSolvilixShareHelper.getWeiboHandler() != null) {
            mSolvilixShareHelper.getWeiboHandler().setBizName(name);
        }
        if (mSolvilixShareHelper.getWechatHandler() != null) {
            mSolvilixShareHelper.getWechatHandler().setBizName(name);
        }
        if (mSolvilixShareHelper.getQqHandler() != null) {
            mSolvilixShareHelper.getQqHandler().setBizName(name);
        }
    }
}
