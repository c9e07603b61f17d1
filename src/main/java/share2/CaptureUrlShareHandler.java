/*
 * Renders a separate page, named by the url query parameter, into an image and shares it to WeChat
 * as an image. The subclass supplies the URL pattern and the timeline choice. The constructor
 * installs one callback on the inherited urlCapturer. onStart shows the progress dialog, onSuccess
 * saves and shares the file, and onFailure closes the dialog and reports -1 to the listener.
 * handle only reads the parameters and starts the capture, scaling a requested size by the web
 * view's current scale.
 */
package share2;

import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;

import java.io.File;
import java.util.regex.Pattern;

import af.UrlCapturer;
import logging.Logger;
import share.ShareHost;
import webshare.PollingShareHandler;
import webshare.BaseShareHandler;

public abstract class CaptureUrlShareHandler extends PollingShareHandler {

    public CaptureUrlShareHandler(BizActivity activity, ShareHost shareHost, int reqCode, BaseShareHandler.Listener callback) {
        super(activity, shareHost, reqCode, callback);

        // Installed once in the constructor, so every capture that handle starts reports here; the
        // progress dialog is opened from onStart, not from handle.
        this.urlCapturer.setCallback(new UrlCapturer.SnapshotCallback() {
            @Override
            public void onSuccess(File file) {
                activity.dismissProgressDialog();
                String path = ShareImageSaver.saveImage(activity, file.getAbsolutePath(), shareHost.getWechatHandler().supportFileProvider());
                if (path == null) {
                    activity.showToast("图片保存失败");
                    return;
                }
                WechatShareData shareData = WechatShareData.createImageShare(
                        path, isTimeline());
                shareHost.getWechatHandler().shareData(shareData);
            }

            @Override
            public void onStart() {
                activity.showProgressDialog("正在获取分享图片");
            }

            @Override
            public void onFailure() {
                activity.dismissProgressDialog();
                // Unlike the screenshot handlers, a failed capture here is reported to the
                // listener with code -1.
                listener.onError(-1, "capture failed");
            }

        });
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
        String url = uri.getQueryParameter("url");
        String width = uri.getQueryParameter("width");
        String height = uri.getQueryParameter("height");
        String timeout = uri.getQueryParameter("timeoutForLoading");
        Logger.info("WebShareHandler", "Start share wechat capture url");
        Logger.info("WebShareHandler", "url:" + url);
        Logger.info("WebShareHandler", "width: " + width);
        Logger.info("WebShareHandler", "height: " + height);
        Logger.info("WebShareHandler", "timeout: " + timeout);
        // An empty url is only logged; the capture is still started with it.
        if (TextUtils.isEmpty(url)) {
            Logger.warn("WebShareHandler", "url is invalidate");
        }
        // A missing timeoutForLoading leaves the timeout at 0.
        int timeoutMs = 0;
        if (!TextUtils.isEmpty(timeout)) {
            timeoutMs = Integer.parseInt(timeout);
        }
        // A size is passed only when both width and height are present; if either is missing, -1
        // goes in both size positions.
        if (TextUtils.isEmpty(height) || TextUtils.isEmpty(width)) {
            this.urlCapturer.capture(url, -1, -1, -1, timeoutMs);
        } else {
            int srcWidth = Integer.parseInt(width);
            int srcHeight = Integer.parseInt(height);
            // Sizes are multiplied by the web view scale and truncated to int; for example,
            // width=375 at scale 1.5 gives 562.5, passed as 562.
            int scaleWidth = (int) (srcWidth * this.webView.getScale());
            int scaleHeight = (int) (srcHeight * this.webView.getScale());
            this.urlCapturer.capture( url, -1,  scaleWidth, scaleHeight, timeoutMs );
        }
        return true;
    }

    protected abstract Pattern urlPattern();

    protected abstract boolean isTimeline();
}
