/*
 * Handles a fixed native share URL by reading mini program fields from its query string, then
 * loading the thumbnail, compressing it and sending a WeChat mini program share. Control passes
 * through two nested callbacks. The outer one receives the loaded bitmap and requests compression;
 * the inner one turns the bytes and the captured fields into a share object. A progress dialog
 * opens before loading and is dismissed on both failure paths and on compression success. Invalid
 * or missing fields are only logged as warnings, and the share still goes ahead.
 */
package web.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareMiniProgram;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;
import share.ImageLoaderHandler;
import share.ShareHost;
import webshare.BaseShareHandler;

public class MiniProgramShareHandler extends BaseShareHandler {

    private final String shareUrl = "solvilix.native.app://share/wechat_friends/mp";

    private final Pattern urlPattern = Pattern.compile(shareUrl);

    private final String releaseType = "release";

    private final String testType = "test";

    private final String previewType = "preview";


    public MiniProgramShareHandler(BizActivity activity,
                                   ShareHost shareHost,
                                   Listener listener) {
        super(activity, shareHost, listener);
    }


    @Override
    public boolean matches(String url) {
        // Uses find, not matches, so the pattern may appear anywhere in the URL, for example with
        // a query string appended.
        return urlPattern.matcher(url).find();
    }

    @Override
    public boolean handle(String url) {

        Matcher matcher = urlPattern.matcher(url);

        // Repeats the matches check, so a direct handle call with another URL returns false before
        // any logging or loading.
        if (!matcher.find()) {
            return false;
        }

        // getQueryParameter returns decoded values, or null for absent keys.
        Uri uri = Uri.parse(url);

        String originId = uri.getQueryParameter("originid");
        String miniProgramType = uri.getQueryParameter("type");
        String path = uri.getQueryParameter("path");
        String title = uri.getQueryParameter("title");
        String desc = uri.getQueryParameter("desc");
        String thumbUrl = uri.getQueryParameter("thumburl");
        String webUrl = uri.getQueryParameter("weburl");

        Logger.info("WebShareHandler", "Start share wxmp");
        Logger.info("WebShareHandler", "originId:" + originId);
        Logger.info("WebShareHandler", "type:" + miniProgramType);
        Logger.info("WebShareHandler", "path:" + path);
        Logger.info("WebShareHandler", "title:" + title);
        Logger.info("WebShareHandler", "desc:" + desc);
        Logger.info("WebShareHandler", "thumbUrl:" + thumbUrl);
        Logger.info("WebShareHandler", "webUrl:" + webUrl);

        // These checks only log; none returns early, so empty or null values still reach the share
        // object.
        if (TextUtils.isEmpty(originId)) {
            Logger.warn("WebShareHandler", "originId is invalidate");
        }

        // Any type outside the three known names, including null, is logged here and later mapped
        // to 0.
        if (!TextUtils.equals(miniProgramType, releaseType) &&
                !TextUtils.equals(miniProgramType, testType) &&
                !TextUtils.equals(miniProgramType, previewType)) {
            Logger.warn("WebShareHandler", "type is invalidate");
        }

        if (TextUtils.isEmpty(path)) {
            Logger.warn("WebShareHandler", "path is invalidate");
        }

        if (TextUtils.isEmpty(title)) {
            Logger.warn("WebShareHandler", "title is invalidate");
        }

        if (TextUtils.isEmpty(desc)) {
            Logger.warn("WebShareHandler", "desc is invalidate");
        }
        if (TextUtils.isEmpty(thumbUrl)) {
            Logger.warn("WebShareHandler", "thumbUrl is invalidate");
        }

        if (TextUtils.isEmpty(webUrl)) {
            Logger.warn("WebShareHandler", "webUrl is invalidate");
        }

        // Shown before the asynchronous load; every callback path that ends the flow dismisses it
        // first.
        activity.showProgressDialog("正在获取分享图片");

        // The callback captures the other fields now, because they are only needed once the bitmap
        // arrives.
        shareHost.getImageLoaderHandler().loadBitmapFromUrl(thumbUrl,
                new MiniProgramImageCallback(this, miniProgramType, originId, path, webUrl, title, desc));

        // Returns true as soon as loading starts; failures are reported later through the
        // callbacks and the listener.
        return true;
    }

    /**
     * Holds snapshots of the parsed query values plus an explicit handler reference, which both
     * nested callbacks use.
     */
    class MiniProgramImageCallback implements ImageLoaderHandler.LocalBitmapCallback {

        final MiniProgramShareHandler handler;

        final String type;
        final String originId;
        final String path;
        final String webUrl;
        final String title;
        final String desc;

        MiniProgramImageCallback(MiniProgramShareHandler handler, String type, String originId, String path, String webUrl, String title, String desc) {
            this.handler = handler;
            this.type = type;
            this.originId = originId;
            this.path = path;
            this.webUrl = webUrl;
            this.title = title;
            this.desc = desc;
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            // Passes the bitmap and the 98304 argument to the compressor; the dialog stays open
            // until the inner callback runs.
            handler.shareHost.getImageLoaderHandler().compressToBytes(bitmap,
                    98304, new MiniProgramWechatCallback(this));
        }

        @Override
        public void onFailure(Throwable e) {
            // Dismisses the dialog opened in handle, then shows and reports the exception message,
            // which may be null, with error code 2.
            handler.activity.dismissProgressDialog();
            handler.activity.showToast(e.getMessage());
            handler.listener.onError(2, e.getMessage());
        }

        class MiniProgramWechatCallback implements ImageLoaderHandler.ByteArrayCallback {

            final MiniProgramImageCallback imageCallback;

            MiniProgramWechatCallback(MiniProgramImageCallback imageCallback) {
                this.imageCallback = imageCallback;
            }

            @Override
            public void onFailure(Throwable e) {
                // Same reporting as the image failure path, so load errors and compression errors
                // look alike to the listener.
                imageCallback.handler.activity.dismissProgressDialog();
                imageCallback.handler.activity.showToast(e.getMessage());
                imageCallback.handler.listener.onError(2, e.getMessage());
            }

            @Override
            public void onSuccess(byte[] data) {
                imageCallback.handler.activity.dismissProgressDialog();

                // 0 = release, 1 = test, 2 = preview
                int miniProgramType = 0;

                // The default of 0 also covers an unknown or null type; for example, type=beta is
                // shared as release.
                if (TextUtils.equals(imageCallback.type, releaseType)) {
                    miniProgramType = 0;
                } else if (TextUtils.equals(imageCallback.type, testType)) {
                    miniProgramType = 1;
                } else if (TextUtils.equals(imageCallback.type, previewType)) {
                    miniProgramType = 2;
                }

                WechatShareMiniProgram object = WechatShareMiniProgram.create(
                        data, imageCallback.originId, miniProgramType, imageCallback.path,
                        imageCallback.webUrl, imageCallback.title, imageCallback.desc);

                // No listener call is made on this success path; the share object goes straight to
                // the WeChat handler.
                imageCallback.handler.shareHost.getWechatHandler().shareMiniProgram(object);
            }
        }
    }
}
