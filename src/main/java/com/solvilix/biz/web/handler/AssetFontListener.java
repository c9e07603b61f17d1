/*
 * Serves bundled fonts to the page. The command names an asset and a JavaScript callback. The file
 * is read from assets/fonts and base64-encoded, and the page gets it through evaluated script of
 * the form callback('data:...'). The web view reference arrives in onCreate, so a command that
 * comes before that is consumed without a reply.
 */
package com.solvilix.biz.web.handler;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.webview.core.WebView2;
import logging.Logger;
import webhost.WebViewHost;

/**
 * solvilix.native.app://webview/font?name=X&callback=fn: hands the page the app's font assets/fonts/X
 * as a data URL, fn('data:font/...;base64,...'), for its @font-face rules.
 */
public class AssetFontListener extends WebViewListenerAdapter {

    private static final String TAG = "AssetFontListener";
    private static final String URL_FONT = "solvilix.native.app://webview/font";

    /**
     * Null until onCreate stores the page's web view.
     */
    private WebView2 mWebView;

    protected AssetFontListener(WebViewHost host) {
        super(host);
    }

    @Override
    public void onCreate(WebView2 webView2, @Nullable Bundle savedInstanceState) {
        mWebView = webView2;
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && url.startsWith(URL_FONT);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String name = uri.getQueryParameter("name");
        String callback = uri.getQueryParameter("callback");
        // A name with a slash is rejected, so only files directly under fonts/ can be opened. The
        // callback must be a dotted JavaScript identifier such as app.fonts.onLoad, because it is
        // pasted into evaluated script. Every rejection still consumes the URL.
        if (mWebView == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(callback) || name.contains("/")
                || !callback.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
            return true;
        }
        try (InputStream in = mWebViewHost.getActivity().getAssets().open("fonts/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, and the loop also stops on a zero-byte
            // read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The type comes from the extension alone: x.otf gives font/otf, and any other name,
            // such as x.ttf, gives font/ttf.
            String type = name.endsWith(".otf") ? "font/otf" : "font/ttf";
            // NO_WRAP keeps the base64 on one line; a line break inside the single-quoted
            // JavaScript string would break the script.
            mWebView.evaluateJavascriptAsync(callback + "('data:" + type + ";base64,"
                    + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP) + "')", null);
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, and the page gets no callback at all.
            Logger.warn(TAG, "no font " + name + ": " + e.getMessage());
        }
        return true;
    }
}
