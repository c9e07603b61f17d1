/*
 * Shares a remote image, named by the imgurl query parameter, to WeChat. The subclass supplies the
 * URL pattern and the timeline choice. handle shows the progress dialog, loads the bitmap with
 * loadBitmapFromUrl and uploads it with uploadBitmap, which is given no compress format. It then
 * saves the returned local URL to a shareable location and sends an image share. A failure in
 * either step closes the dialog, toasts the error message and reports code 2 to the listener.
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

public abstract class ImgUrlShareHandler extends BaseShareHandler {

    public ImgUrlShareHandler(BizActivity activity, ShareHost shareHost, BaseShareHandler.Listener callback) {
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
        // The parameter name is imgurl, not img as in ImgParamShareHandler; both handlers can
        // coexist because each checks only its own pattern.
        final String imgUrl = uri.getQueryParameter("imgurl");
        Logger.info("WebShareHandler", "Start share wechat image");
        Logger.info("WebShareHandler", "imgurl:" + imgUrl);
        // An empty imgurl is only logged; loading is still attempted with it.
        if (TextUtils.isEmpty(imgUrl)) {
            Logger.warn("WebShareHandler", "imgurl is invalidate");
        }
        this.activity.showProgressDialog("正在获取分享图片");
        this.shareHost.getImageLoaderHandler().loadBitmapFromUrl(imgUrl, new ImageLoaderHandler.LocalBitmapCallback() {
            @Override
            public void onSuccess(Bitmap target) {
                // Uploading happens only after the bitmap loaded; its callback yields the local
                // URL that ShareImageSaver turns into a shareable path.
                shareHost.getImageLoaderHandler().uploadBitmap(target, new ImageLoaderHandler.UrlCallback() {
                    @Override
                    public void onSuccess(String localUrl) {
                        activity.dismissProgressDialog();
                        String path = ShareImageSaver.saveImage(activity, localUrl, shareHost.getWechatHandler().supportFileProvider());
                        // The dialog is already closed here, so a save failure ends with just a
                        // toast and no listener call.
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
                // Load failure: the upload never runs, and the same toast and code 2 are used as
                // for an upload failure.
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
