/*
 * Turns a matched share link into a screenshot of one rectangle of the current web view and hands
 * that image, with the link's title and content, to the share state. handleUrl reads the query
 * string, asks the web view for the region, and returns at once. A progress dialog stays up until
 * the capture callback runs. The callback then closes the dialog and either reports failure to the
 * listener or reports the share.
 */
package com.solvilix.biz.web.handler.share.xhs;

import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import share.ShareHost;
import pe.BaseShareHandler;
import pe.CaptureCallback;
import logging.Logger;

public class XhsCaptureCurrentRegionShareHandler extends BaseShareHandler {

    /**
     * The pattern is found anywhere in the URL, so a query string after this path still matches.
     */
    private final String captureRegionUrl = "solvilix.native.app://share/xiaohongshu/capture_region";
    private final Pattern captureRegionPattern =
            Pattern.compile(captureRegionUrl);

    public XhsCaptureCurrentRegionShareHandler(
            BizActivity activity, ShareHost shareHost, ShareListener listener) {
        super(activity, shareHost, listener);
    }

    @Override
    public boolean matchesUrl(String url) {
        return captureRegionPattern.matcher(url).find();
    }

    @Override
    public boolean handleUrl(String url) {
        Matcher matcher = captureRegionPattern.matcher(url);
        // A non-matching URL returns false so that another handler can take it; every matched URL
        // returns true, even when parsing fails.
        if (!matcher.find()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String title = uri.getQueryParameter("title");
        String content = uri.getQueryParameter("content");
        // The four region parameters are required: a missing or non-numeric value is told to
        // the listener here, before any dialog is shown.
        int x;
        int y;
        int width;
        int height;
        try {
            x = Integer.parseInt(uri.getQueryParameter("x"));
            y = Integer.parseInt(uri.getQueryParameter("y"));
            width = Integer.parseInt(uri.getQueryParameter("width"));
            height = Integer.parseInt(uri.getQueryParameter("height"));
        } catch (NumberFormatException e) {
            listener.onFailed(-1, "分享参数错误");
            return true;
        }

        Logger.info("WebShareHandler", "Start share xhs capture current");

        // An empty content value is only logged; the share still goes ahead without it.
        if (TextUtils.isEmpty(content)) {
            Logger.error("WebShareHandler", "content is invalidate");
        }

        activity.showProgressDialog("正在获取分享图片");
        // The region values go through unchanged, without any scaling; compare the URL-capture
        // handler, which scales by the web view.
        webView.captureRegion(x, y, width, height, -1, new CaptureCallback(webView) {
            @Override
            public void onError(Throwable e) {
                // The dialog is closed in both callbacks, so success or failure always clears the
                // "getting share image" state.
                activity.dismissProgressDialog();
                listener.onFailed(-1, e.getMessage());
            }

            @Override
            public void onSuccess(File file) {
                activity.dismissProgressDialog();
                // The report receives a one-element list holding the absolute path of the file
                // that XhsFileHelper.toShareFile derives from the capture.
                shareHost.getShareState().report(activity, title, content, new ArrayList<String>() {{
                    add(XhsFileHelper.toShareFile(file).getAbsolutePath());
                }});
            }

        });

        return true;
    }
}
