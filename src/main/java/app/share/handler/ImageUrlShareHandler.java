/*
 * Shares to QQ or QZone an image given by the request's img parameter. downloadBitmap fetches it,
 * ImageBitmapCallback uploads it in a format chosen from that value, and UploadedImageCallback
 * builds the image share from the uploaded URL and desc. The progress dialog opened here stays up
 * through the whole chain, and each callback dismisses it when it finishes or fails.
 */
package app.share.handler;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;
import share.ShareHost;
import webshare.BaseShareHandler;

/**
 * base64 image 分享
 */
public abstract class ImageUrlShareHandler extends BaseShareHandler {

    public ImageUrlShareHandler(BizActivity activity, ShareHost host, BaseShareHandler.Listener listener) {
        super(activity, host, listener);
    }

    // 供 ImageBitmapCallback 访问受保护的格式判断
    static Bitmap.CompressFormat compressFormatOf(String url) {
        // The result depends only on the string passed in, which ImageBitmapCallback supplies as
        // the original img value.
        return getCompressFormat(url);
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
        // The query key here is img, not imgurl as in ImageShareHandler, even though the variable
        // and the log label say imgurl.
        final String imgUrl = uri.getQueryParameter("img");
        final String desc = uri.getQueryParameter("desc");

        Logger.info("WebShareHandler", "Start share qq base64 image");
        Logger.info("WebShareHandler", "imgurl:" + imgUrl);
        Logger.info("WebShareHandler", "desc:" + desc);

        if (TextUtils.isEmpty(imgUrl)) Logger.warn("WebShareHandler", "img is invalidate");
        if (TextUtils.isEmpty(desc)) Logger.warn("WebShareHandler", "desc is invalidate");

        activity.showProgressDialog("正在获取分享图片");
        // imgUrl is used twice: once for the download, and once in the callback to choose the
        // upload format.
        shareHost.getImageLoaderHandler()
                .downloadBitmap(imgUrl, new ImageBitmapCallback(ImageUrlShareHandler.this, imgUrl, desc));

        return true;
    }


}
