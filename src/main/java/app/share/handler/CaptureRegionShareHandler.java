/*
 * Shares to QQ or QZone an image of a rectangle of the web view, given by x, y, width and height
 * in the request's query. handle parses the four integers, shows a progress dialog and asks the
 * web view to capture that region; on success it builds an image share from the file path and
 * hands it to the host's QQ handler. Subclasses supply the URL pattern and the QZone flag.
 */
package app.share.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.qq.QZoneShareData;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;
import share.ShareHost;
import webshare.BaseShareHandler;
import webshare.CaptureCallback;

/**
 * Region capture
 */
public abstract class CaptureRegionShareHandler extends BaseShareHandler {

    public CaptureRegionShareHandler(BizActivity activity, ShareHost host, BaseShareHandler.Listener listener) {
        super(activity, host, listener);
    }

    protected abstract boolean isQZoneShare();

    protected abstract Pattern getUrlPattern();

    @Override
    public boolean matches(String url) {
        return getUrlPattern().matcher(url).find();
    }

    @Override
    public boolean handle(String url) {
        Matcher m = getUrlPattern().matcher(url);
        if (!m.find()) {
            return false;
        }

        Uri uri = Uri.parse(url);
        final String desc = uri.getQueryParameter("desc");
        final int x;
        final int y;
        final int width;
        final int height;
        // Each of x, y, width and height must parse as an int; a missing parameter gives null,
        // which Integer.parseInt also rejects with NumberFormatException, so a query like
        // ?x=10&y=20&width=300 with no height lands in the catch.
        try {
            x = Integer.parseInt(uri.getQueryParameter("x"));
            y = Integer.parseInt(uri.getQueryParameter("y"));
            width = Integer.parseInt(uri.getQueryParameter("width"));
            height = Integer.parseInt(uri.getQueryParameter("height"));
        } catch (NumberFormatException e) {
            Logger.info("WebShareHandler", "Invalid capture region parameters");
            activity.showToast("分享参数错误");
            // The URL counts as handled even though no capture starts; the user only sees the
            // toast, and no progress dialog has been shown yet, so none needs dismissing.
            return true;
        }

        Logger.info("WebShareHandler","Start share qq capture current");
        Logger.info("WebShareHandler","desc:"+desc);
        if (TextUtils.isEmpty(desc)) Logger.warn("WebShareHandler","desc is invalidate");

        activity.showProgressDialog("正在获取分享图片");
        // The parsed values go to captureRegion as they are, with no scaling by the web view's
        // scale, unlike the width and height in CaptureUrlShareHandler.
        webView.captureRegion(x, y, width, height, -1, new CaptureCallback(webView) {
                        @Override protected void onFailure(Throwable e) {
                            activity.dismissProgressDialog();
                        }

                        @Override protected void onCaptured(File file) {
                            activity.dismissProgressDialog();
                            QZoneShareData data = QZoneShareData.createImageShare(desc,
                                    file.getAbsolutePath(), isQZoneShare());
                            shareHost.getQqHandler().shareData(data);
                        }
                    });

        return true;
    }
}
