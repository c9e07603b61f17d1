/*
 * Captures only a rectangle of the current web view, given by the URL's x, y, width and height
 * query parameters, and shares it to WeChat as an image. The subclass supplies the URL pattern and
 * the timeline choice. handle checks all four integers before showing the progress dialog.
 * captureRegion's callback then closes the dialog, saves the file to a shareable location and
 * sends the share.
 */
package share2;

import android.net.Uri;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;

import java.io.File;
import java.util.regex.Pattern;

import logging.Logger;
import share.ShareHost;
import webshare.CaptureCallback;
import webshare.BaseShareHandler;

public abstract class CaptureRegionShareHandler extends BaseShareHandler {

    public CaptureRegionShareHandler(BizActivity activity, ShareHost shareHost, BaseShareHandler.Listener callback) {
        super(activity, shareHost, callback);
    }

    @Override
    public boolean matches(String urlString) {
        return urlPattern().matcher(urlString).find();
    }

    @Override
    public boolean handle(String urlString) {
        if (!urlPattern().matcher(urlString).find()) {
            return false;
        }

        // The query parameters are read from the full handler URL, not from the web view's page.
        Uri uri = Uri.parse(urlString);
        // A missing or non-numeric parameter is reported with a toast here, before any
        // dialog is shown.
        int x;
        int y;
        int width;
        int height;
        // Integer.parseInt also throws NumberFormatException for a null string. For example,
        // "?x=0&y=10&width=300" with no height fails on the fourth parse, after x, y and width
        // have already been assigned.
        try {
            x = Integer.parseInt(uri.getQueryParameter("x"));
            y = Integer.parseInt(uri.getQueryParameter("y"));
            width = Integer.parseInt(uri.getQueryParameter("width"));
            height = Integer.parseInt(uri.getQueryParameter("height"));
        } catch (NumberFormatException e) {
            Logger.info("WebShareHandler", "Invalid capture region parameters");
            activity.showToast("分享参数错误");
            // Returns true even for bad parameters: the URL still counts as handled, only with a
            // toast instead of a capture.
            return true;
        }

        Logger.info("WebShareHandler", "Start share wechat capture current");
        activity.showProgressDialog("正在获取分享图片");
        // The parsed values go to captureRegion unscaled, unlike the width and height in
        // CaptureUrlShareHandler, which are multiplied by the web view scale.
        this.webView.captureRegion(x, y, width, height, -1, new CaptureCallback(this.webView) {

            @Override
            protected void onFailure(Throwable throwable) {
                // A capture failure only closes the dialog; no toast is shown and the listener is
                // not told.
                activity.dismissProgressDialog();
            }

            @Override
            protected void onCaptured(File file) {
                activity.dismissProgressDialog();
                // A null path from ShareImageSaver stops the share with a toast after the dialog
                // is already gone.
                String path = ShareImageSaver.saveImage(activity, file.getAbsolutePath(), shareHost.getWechatHandler().supportFileProvider());
                if (path == null) {
                    activity.showToast("图片保存失败");
                    return;
                }
                WechatShareData shareData = WechatShareData.createImageShare(
                        path, isTimeline());
                shareHost.getWechatHandler().shareData(shareData);
            }
        });
        return true;
    }

    protected abstract Pattern urlPattern();

    protected abstract boolean isTimeline();
}
