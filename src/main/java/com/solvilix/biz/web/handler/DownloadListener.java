/*
 * Asks the user before handing a download URL to the system. onReceiveDownloadTask shows a confirm
 * dialog; on confirm it starts an ACTION_VIEW intent for the URL. If that throws, the link is
 * copied to the clipboard, or shown in a toast when no clipboard service is available. It never
 * claims native-call URLs.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import webhost.WebViewHost;

/**
 *
 * 处理下载逻辑
 */
public class DownloadListener extends WebViewListenerAdapter {
    /**
     * Taken from the host at construction; the dialog, the intent and the toasts all use this
     * activity.
     */
    private Activity mActivity;

    protected DownloadListener(WebViewHost host) {
        super(host);
        mActivity = host.getActivity();
    }

    @Override
    public void onReceiveDownloadTask(final String url) {
        showFileDownloadDialog(url);
    }

    @Override
    public boolean checkNativeCall(String url) {
        // Always false, so the composite listener never routes a native call here.
        return false;
    }

    /**
     * Returns false only when the clipboard service is unavailable, which makes the caller put the
     * URL itself in the toast.
     */
    private boolean copyLink(String url) {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("text", url);
            clipboard.setPrimaryClip(clip);
            return true;
        }
        return false;
    }

    private void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    private void showFileDownloadDialog(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("是否下载该文件")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int id) {
                        // Any exception, such as no app being able to handle the URL, falls back
                        // to copying or showing the link.
                        try {
                            Uri contentUrl = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, contentUrl);
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            if (copyLink(url)) {
                                showToast(mActivity, "抱歉，无法执行下载。下载地址已复制到剪贴板。");
                            } else {
                                showToast(mActivity, "抱歉，无法执行下载。下载地址：" + url);
                            }
                        }
                        // Reports the click to the analytics library after the button's own work,
                        // in both buttons.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                }).show();
    }
}
