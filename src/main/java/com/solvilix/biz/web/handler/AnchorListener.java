/*
 * Handles the anchor command. The URL is matched by prefix, its name query parameter becomes a tag
 * on the hosting activity through ActivityTracker, and every matching URL is consumed.
 */
package com.solvilix.biz.web.handler;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import activities.ActivityTracker;
import webhost.WebViewHost;

/**
 * solvilix.native.app://webview/anchor?name=: tags this page's screen, so a later quit with
 * rollback=name (QuitListener) goes back to it.
 */
public class AnchorListener extends WebViewListenerAdapter {

    private static final String URL_ANCHOR = "solvilix.native.app://webview/anchor";

    protected AnchorListener(WebViewHost host) {
        super(host);
    }

    @Override
    public boolean checkNativeCall(String url) {
        // A prefix match, so any longer text that starts with the anchor URL also counts.
        return url != null && url.startsWith(URL_ANCHOR);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        String name = Uri.parse(url).getQueryParameter("name");
        // An absent or empty name leaves the tag as it was, but the URL is still consumed, so the
        // page never tries to load the custom scheme.
        if (!TextUtils.isEmpty(name)) {
            ActivityTracker.getInstance().setActivityTag(mWebViewHost.getActivity(), name);
        }
        return true;
    }
}
