/*
 * Info query: puts the web view's url, title, scale, vertical scroll offset and content height
 * into a JSONObject and passes it as an object literal to the page's named callback.
 */
package com.solvilix.biz.web.handler;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import app.webview.core.WebView2;
import webhost.WebViewHost;

/**
 * solvilix.native.app://webview/info?callback=fn: hands the page the web view's url, title, scale
 * and scroll position as JSON.
 */
public class WebViewInfoListener extends WebViewListenerAdapter {

    private static final String URL_INFO = "solvilix.native.app://webview/info";

    private WebView2 mWebView;

    protected WebViewInfoListener(WebViewHost host) {
        super(host);
    }

    @Override
    public void onCreate(WebView2 webView2, @Nullable Bundle savedInstanceState) {
        mWebView = webView2;
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && url.startsWith(URL_INFO);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        String callback = Uri.parse(url).getQueryParameter("callback");
        // Same rule as the other callback handlers: a dotted identifier only, since it is pasted
        // into script; a rejected URL is still consumed.
        if (mWebView == null || TextUtils.isEmpty(callback)
                || !callback.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
            return true;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("url", mWebView.getUrl());
            info.put("title", mWebView.getTitle());
            info.put("scale", mWebView.getScale());
            info.put("scrollY", mWebView.getWebScrollY());
            info.put("contentHeight", mWebView.getContentHeight());
        } catch (JSONException ignore) {
        }
        // toString gives a JSON object literal, so the script reads like
        // fn({"url":"...","scale":1.0}); a null url or title is left out, since put with a null
        // value removes the key.
        mWebView.evaluateJavascriptAsync(callback + "(" + info + ")", null);
        return true;
    }
}
