/*
 * Handles the pdf/download native call. It sets a listener on the shared PdfDownloader, then asks
 * it to fetch the url query parameter under the given title. The listener turns start, success and
 * failure into toasts. A missing url or title is passed on as null, and the native URL is consumed
 * either way.
 */
package com.solvilix.biz.web.handler.pdf;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import java.io.File;

import webhost.WebViewHost;

/**
 * solvilix.native.app://pdf/download?url=&title=: saves the page's PDF through PdfDownloader and
 * tells how it went.
 */
public class PdfListener extends WebViewListenerAdapter {

    private static final String URL_DOWNLOAD = "solvilix.native.app://pdf/download";

    protected PdfListener(WebViewHost host) {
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
        final Activity activity = mWebViewHost.getActivity();
        Uri uri = Uri.parse(url);
        PdfDownloader downloader = PdfDownloader.getInstance(activity);
        // The listener is set before downloadPdf, so it is in place when the download reports its
        // start. It keeps the activity of this call.
        downloader.setDownloadListener(new PdfDownloader.DownloadListener() {
            @Override
            public void onDownloadSucceeded(String url, File file) {
                // Each toast is posted to the UI thread, since the downloader's callbacks may come
                // from another thread.
                activity.runOnUiThread(() -> Toast.makeText(activity, "已保存到 " + file.getAbsolutePath(), Toast.LENGTH_LONG).show());
            }

            @Override
            public void onDownloadFailed(String url, Throwable e) {
                activity.runOnUiThread(() -> Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onDownloadStarted(String url) {
                activity.runOnUiThread(() -> Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show());
            }
        });
        downloader.downloadPdf(uri.getQueryParameter("url"), uri.getQueryParameter("title"));
        return true;
    }
}
