package com.solvilix.biz.web.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import app.webview.core.WebView2;

import webhost.WebViewHost;

public class WechatOpenListener extends WebViewListenerAdapter {

    private final Pattern PATTERN = Pattern.compile("^solvilix.native.app://wechat/open(/)?$");

    private static final String URL = "^solvilix.native.app://wechat/open(/)?$";

    /**
     * Set in onCreate; a launch failure before that gets no JavaScript callback.
     */
    private WebView2 mWebView;

    protected WechatOpenListener(final WebViewHost webViewHost) {
        super(webViewHost);
    }

    @Override
    public boolean onUrlLoading(final String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        try {
            startWechat(mWebViewHost.getActivity());
        } catch (Exception e) {
            if (mWebView != null) {
                // The && guard lets the page leave the callback undefined without causing a script
                // error.
                String fail = "window.failOpenWxCallback&&" +
                        "window.failOpenWxCallback()";
                mWebView.evaluateJavascript(fail);
            }
        }
        // Returns true for any matching URL, whether or not the app opened.
        return true;
    }

    @Override
    public boolean checkNativeCall(final String url) {
        return url != null && PATTERN.matcher(url).find();
    }

    @Override
    public void onCreate(final WebView2 webView, @Nullable final Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        this.mWebView = webView;
    }

    private void startWechat(final Context context) throws Exception {
        final PackageManager packageManager = context.getPackageManager();
        Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");
        // The lookup returns null when WeChat is not installed or has no launcher activity;
        // throwing here routes that case to the JavaScript failure callback.
        if (it == null) {
            throw new Exception("no wechat launch intent");
        }
        context.startActivity(it);
    }
}
