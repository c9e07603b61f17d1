/*
 * Loads a page given in the share link through the inherited urlCapturer, snapshots it, and
 * reports the image with the link's title and content. The constructor registers one callback for
 * the handler's lifetime: onStart shows the progress dialog, and onSuccess or onFailure closes it.
 * handleUrl stores the title and content in fields, and that callback reads them when a snapshot
 * arrives. Only one share can be in flight at a time, because a second handleUrl before completion
 * overwrites what the first share reports.
 */
package com.solvilix.biz.web.handler.share.xhs;

import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import af.UrlCapturer;
import share.ShareHost;
import pe.BaseShareHandler;
import pe.TimedShareHandler;

public class XhsCaptureUrlShareHandler extends TimedShareHandler {

    /**
     * These fields are written in handleUrl and read later in the snapshot callback; they stay
     * null until the first matched URL.
     */
    private String shareTitle;
    private String shareContent;

    private final String captureUrlLink = "solvilix.native.app://share/xiaohongshu/capture_url";
    private final Pattern captureUrlPattern =
            Pattern.compile(captureUrlLink);

    public XhsCaptureUrlShareHandler(BizActivity activity, ShareHost shareHost,
                                     int timeout, BaseShareHandler.ShareListener listener) {
        super(activity, shareHost, timeout, listener);

        urlCapturer.setCallback(new UrlCapturer.SnapshotCallback() {

            @Override
            public void onSuccess(File snapshot) {
                activity.dismissProgressDialog();
                shareHost.getShareState().report(activity, shareTitle, shareContent, new ArrayList<String>() {{
                    add(XhsFileHelper.toShareFile(snapshot).getAbsolutePath());
                }});
            }

            @Override
            public void onStart() {
                // The dialog is shown by the capturer's start event, not by handleUrl.
                activity.showProgressDialog("正在获取分享图片");
            }

            @Override
            public void onFailure() {
                activity.dismissProgressDialog();
                listener.onFailed(-1, "capture failed");
            }
        });
    }

    @Override
    public boolean matchesUrl(String url) {
        return captureUrlPattern.matcher(url).find();
    }

    @Override
    public boolean handleUrl(String input) {
        Matcher matcher = captureUrlPattern.matcher(input);
        if (!matcher.find()) {
            return false;
        }

        Uri uri = Uri.parse(input);
        String title = uri.getQueryParameter("title");
        String content = uri.getQueryParameter("content");
        String url = uri.getQueryParameter("url");
        String width = uri.getQueryParameter("width");
        String height = uri.getQueryParameter("height");
        String timeoutForLoading = uri.getQueryParameter("timeoutForLoading");

        this.shareTitle = title;
        this.shareContent = content;

        // A missing or empty timeoutForLoading passes 0 as the load timeout.
        int timeout = 0;

        if (!TextUtils.isEmpty(timeoutForLoading)) {
            // Integer.parseInt is not wrapped here, so a non-numeric timeout, width or height
            // throws NumberFormatException out of handleUrl.
            timeout = Integer.parseInt(timeoutForLoading);
        }

        // Both width and height must be present for a sized capture; if either is missing, -1 is
        // passed for both.
        if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(width)) {
            int realWidth = Integer.parseInt(width);
            int realHeight = Integer.parseInt(height);
            // The size is multiplied by the web view's scale and truncated by the int cast; for
            // example, width 301 at scale 1.5 gives 451.5, which becomes 451.
            int scaledWidth = (int) (realWidth * webView.getScale());
            int scaledHeight = (int) (realHeight * webView.getScale());

            urlCapturer.capture(url, -1, scaledWidth, scaledHeight, timeout);
        } else {
            urlCapturer.capture(url, -1, -1, -1, timeout);
        }

        return true;
    }
}
