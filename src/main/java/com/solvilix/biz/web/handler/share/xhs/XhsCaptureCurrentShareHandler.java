/*
 * Turns a matched share link into a screenshot of the whole current web view and reports it to the
 * share state with the link's title and content. handleUrl reads only title and content from the
 * query string. It then starts an asynchronous screenshot and returns true straight away. The
 * callback later closes the progress dialog and either passes the error message to the listener or
 * reports the image.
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

public class XhsCaptureCurrentShareHandler extends BaseShareHandler {

    private final String captureCurrentUrl = "solvilix.native.app://share/xiaohongshu/capture_current";
    private final Pattern captureCurrentPattern =
            Pattern.compile(captureCurrentUrl);

    public XhsCaptureCurrentShareHandler(BizActivity bizActivity, ShareHost shareHost, ShareListener listener) {
        super(bizActivity, shareHost, listener);
    }

    @Override
    public boolean matchesUrl(String url) {
        return captureCurrentPattern.matcher(url).find();
    }

    @Override
    public boolean handleUrl(String url) {
        Matcher matcher = captureCurrentPattern.matcher(url);
        // Returning false leaves the URL for other handlers.
        if (!matcher.find()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String title = uri.getQueryParameter("title");
        String content = uri.getQueryParameter("content");

        Logger.info("WebShareHandler", "Start share xhs capture current");

        // An empty content value is only logged and does not stop the share.
        if (TextUtils.isEmpty(content)) {
            Logger.error("WebShareHandler", "content is invalidate");
        }

        activity.showProgressDialog("正在获取分享图片");
        // Unlike the region handler, no coordinates are read, so a malformed query can never fail
        // before the capture starts.
        webView.saveScreenshot(-1, new CaptureCallback(webView) {
            @Override
            public void onError(Throwable e) {
                activity.dismissProgressDialog();
                listener.onFailed(-1, e.getMessage());
            }

            @Override
            public void onSuccess(File file) {
                // The dialog closes before reporting, and the single path comes from
                // XhsFileHelper.toShareFile applied to the screenshot file.
                activity.dismissProgressDialog();
                shareHost.getShareState().report(activity, title, content, new ArrayList<String>() {{
                    add(XhsFileHelper.toShareFile(file).getAbsolutePath());
                }});
            }

        });

        return true;
    }
}
