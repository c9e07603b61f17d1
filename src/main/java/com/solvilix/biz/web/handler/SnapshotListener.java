/*
 * Screenshot command. It asks the web view stored in onCreate to save a portrait screenshot file,
 * then copies that file into the device gallery through MediaStore and shows a toast with the
 * outcome. The result comes back through a FileCallback, and the command URL is consumed whatever
 * that result is.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.io.File;

import app.webview.core.WebView2;
import logging.Logger;
import webhost.WebViewHost;

/**
 * solvilix.native.app://webview/snapshot: saves what the page shows to the picture gallery.
 */
public class SnapshotListener extends WebViewListenerAdapter {

    private static final String TAG = "SnapshotListener";
    private static final String URL_SNAPSHOT = "solvilix.native.app://webview/snapshot";

    private WebView2 mWebView;

    protected SnapshotListener(WebViewHost host) {
        super(host);
    }

    @Override
    public void onCreate(WebView2 webView2, @Nullable Bundle savedInstanceState) {
        mWebView = webView2;
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && url.startsWith(URL_SNAPSHOT);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        if (mWebView == null) {
            return true;
        }
        // Captured as final for the callback, which uses this activity's content resolver and
        // shows its toasts.
        final Activity activity = mWebViewHost.getActivity();
        // Portrait is requested whatever the screen's current orientation.
        mWebView.saveScreenshot(Configuration.ORIENTATION_PORTRAIT, new WebView2.FileCallback() {
            @Override
            public void onSuccess(File file) {
                try {
                    // insertImage copies the file into the gallery, using its name as the title.
                    // Any failure here goes to onError, so the user sees the same failure toast as
                    // a failed capture.
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    Toast.makeText(activity, "已保存到相册", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(TAG, "snapshot failed: " + e.getMessage());
                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
        return true;
    }
}
