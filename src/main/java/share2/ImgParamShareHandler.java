/*
 * Shares a remote image, named by the img query parameter, to WeChat. The subclass supplies the
 * URL pattern and the timeline choice. handle shows the progress dialog and downloads the bitmap.
 * It then re-uploads it through the image loader with a compress format chosen from the image URL,
 * saves the returned local path to a shareable location and sends an image share. At each failing
 * step, download or upload, the dialog is closed, the error message is toasted and code 2 is
 * reported to the listener.
 */
package share2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;

import java.util.regex.Pattern;

import logging.Logger;
import share.ImageLoaderHandler;
import share.ShareHost;
import webshare.BaseShareHandler;

public abstract class ImgParamShareHandler extends BaseShareHandler {

    public ImgParamShareHandler(BizActivity activity, ShareHost shareHost, BaseShareHandler.Listener callback) {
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

        Uri uri = Uri.parse(urlString);
        // Final so the nested callbacks can read it when asking getCompressFormat for the upload
        // format.
        final String imgUrl = uri.getQueryParameter("img");
        Logger.info("WebShareHandler", "Start share wechat image");
        Logger.info("WebShareHandler", "img:" + imgUrl);
        // An empty img is only logged; the download is still attempted with it.
        if (TextUtils.isEmpty(imgUrl)) {
            Logger.warn("WebShareHandler", "img is invalidate");
        }

        activity.showProgressDialog("正在获取分享图片");
        shareHost.getImageLoaderHandler().downloadBitmap(imgUrl, new ImageLoaderHandler.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap target) {
                // The second step runs only after the download succeeds; its UrlCallback receives
                // the local URL that is then saved for sharing.
                shareHost.getImageLoaderHandler().uploadBitmapWithFormat(target, getCompressFormat(imgUrl),
                        new ImageLoaderHandler.UrlCallback() {
                            @Override
                            public void onSuccess(String localUrl) {
                                // The dialog is closed before saving, so a save failure shows only
                                // a toast and the listener is not told.
                                activity.dismissProgressDialog();
                                String path = ShareImageSaver.saveImage(activity, localUrl, shareHost.getWechatHandler().supportFileProvider());
                                if (path == null) {
                                    activity.showToast("图片保存失败");
                                    return;
                                }
                                WechatShareData shareData = WechatShareData.createImageShare(
                                        path, isTimeline());
                                shareHost.getWechatHandler().shareData(shareData);
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                activity.dismissProgressDialog();
                                activity.showToast(throwable.getMessage());
                                listener.onError(2, throwable.getMessage());
                            }
                        });
            }

            @Override
            public void onFailure(Throwable throwable) {
                activity.dismissProgressDialog();
                activity.showToast(throwable.getMessage());
                listener.onError(2, throwable.getMessage());
            }
        });
        return true;
    }

    protected abstract Pattern urlPattern();

    protected abstract boolean isTimeline();
}
