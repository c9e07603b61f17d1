/*
 * Base share handler that, for a URL matching the subclass's pattern, screenshots the current web
 * view, saves the image to a shareable location and sends it to WeChat as an image share. The
 * subclass supplies the pattern and whether the share goes to the timeline. handle shows a
 * progress dialog first and both capture callbacks dismiss it.
 */
package share2;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;

import java.io.File;
import java.util.regex.Pattern;

import logging.Logger;
import share.ShareHost;
import webshare.CaptureCallback;
import webshare.BaseShareHandler;

public abstract class CaptureCurrentShareHandler extends BaseShareHandler {
    public CaptureCurrentShareHandler(BizActivity activity, ShareHost shareHost, BaseShareHandler.Listener callback) {
        super(activity, shareHost, callback);
    }

    @Override
    public boolean matches(String urlString) {
        return urlPattern().matcher(urlString).find();
    }

    @Override
    public boolean handle(String urlString) {
        // Re-checks the pattern so that calling handle on a non-matching URL returns false and
        // starts nothing.
        if (!urlPattern().matcher(urlString).find()) {
            return false;
        }
        Logger.info("WebShareHandler", "Start share wechat capture current");
        activity.showProgressDialog("正在获取分享图片");
        this.webView.saveScreenshot(-1, new CaptureCallback(this.webView) {

            @Override
            protected void onFailure(Throwable throwable) {
                // A capture failure only closes the dialog; no toast is shown and the listener is
                // not told.
                activity.dismissProgressDialog();
            }

            @Override
            protected void onCaptured(File file) {
                activity.dismissProgressDialog();
                // supportFileProvider chooses between a FileProvider URI string and a plain share
                // path; a null result abandons the share with a toast.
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
        // Returns true as soon as the capture is started, before its result is known.
        return true;
    }

    protected abstract Pattern urlPattern();

    protected abstract boolean isTimeline();
}
