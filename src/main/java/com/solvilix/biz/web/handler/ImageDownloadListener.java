/*
 * Image download command. The url parameter is handed to Android's DownloadManager as a request
 * into the public Pictures folder, with a notification when it completes, and a short toast
 * reports whether queueing worked. The command URL is consumed even when the parameter is missing.
 */
package com.solvilix.biz.web.handler;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import logging.Logger;
import webhost.WebViewHost;

/**
 * solvilix.native.app://image/download?url=: saves the page's picture to the Pictures folder
 * through the system's download manager.
 */
public class ImageDownloadListener extends WebViewListenerAdapter {

    private static final String TAG = "ImageDownloadListener";
    private static final String URL_DOWNLOAD = "solvilix.native.app://image/download";

    protected ImageDownloadListener(WebViewHost host) {
        super(host);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && url.startsWith(URL_DOWNLOAD);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        String imageUrl = Uri.parse(url).getQueryParameter("url");
        if (TextUtils.isEmpty(imageUrl)) {
            return true;
        }
        Context context = mWebViewHost.getActivity();
        Uri image = Uri.parse(imageUrl);
        // Any exception while building or queueing the request, such as the Request constructor
        // rejecting a non-HTTP URI, is logged and shown as a failure toast.
        try {
            DownloadManager.Request request = new DownloadManager.Request(image)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, image.getLastPathSegment());
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            // Success here means only that the download was queued; DownloadManager finishes it
            // later.
            Toast.makeText(context, "图片保存中", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.error(TAG, "download " + imageUrl + " failed: " + e.getMessage());
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
