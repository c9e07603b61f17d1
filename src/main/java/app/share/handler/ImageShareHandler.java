/*
 * Shares to QQ or QZone an image named by the request's imgurl parameter. handle shows a progress
 * dialog and loads the bitmap. ImageLoadCallback uploads it, and RemoteImageUploadCallback builds
 * the image share from the uploaded URL and desc. Each step dismisses the dialog when it finishes
 * the chain or fails.
 */
package app.share.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;
import share.ShareHost;
import webshare.BaseShareHandler;

/**
 * 分享图片url
 */
public abstract class ImageShareHandler extends BaseShareHandler {

    public ImageShareHandler(BizActivity activity, ShareHost host, BaseShareHandler.Listener listener) {
        super(activity, host, listener);
    }

    protected abstract boolean isQZoneShare();

    protected abstract Pattern getUrlPattern();

    public boolean matches(String url) {
        return getUrlPattern().matcher(url).find();
    }

    public boolean handle(String url) {
        Matcher m = getUrlPattern().matcher(url);
        if (!m.find()) {
            return false;
        }

        Uri uri = Uri.parse(url);
        final String imgUrl = uri.getQueryParameter("imgurl");
        final String desc = uri.getQueryParameter("desc");

        Logger.info("WebShareHandler", "Start share qq image");
        Logger.info("WebShareHandler", "imgurl:" + imgUrl);
        Logger.info("WebShareHandler", "desc:" + desc);

        if (TextUtils.isEmpty(imgUrl)) Logger.warn("WebShareHandler", "imgurl is invalidate");
        if (TextUtils.isEmpty(desc)) Logger.warn("WebShareHandler", "desc is invalidate");

        activity.showProgressDialog("正在获取分享图片");
        // The handler and desc travel down the callback chain; each later step reaches activity,
        // listener and shareHost through these references.
        shareHost.getImageLoaderHandler().loadBitmapFromUrl(imgUrl,new ImageLoadCallback(ImageShareHandler.this, desc));

        // true means loading has started; the share happens later through the callbacks.
        return true;
    }
}
