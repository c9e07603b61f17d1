/*
 * Gives one screen WeChat and Weibo sharing through a ShareHost that the registered SharingService
 * creates for the activity and business name. The screen must forward onNewIntent and
 * onActivityResult to the host and call release when it is done. Each get call returns a new
 * wrapper around the host's WeChat or Weibo handler.
 */
package com.solvilix.biz.sharing.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvilix.biz.sharing.sdk.wechat.WechatShare;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareContent;
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShare;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.registry.ObjectRegistry;
import share.ShareHost;
import share.api.SharingService;

/**
 * One screen's WeChat and Weibo sharing, on the app's SharingService; the screen hands on its
 * results and releases it.
 */
public class SharingManager {

    private final Activity activity;
    private final ShareHost host;

    public SharingManager(Activity activity, String bizName) {
        this.activity = activity;
        // SharingService must already be registered in the ObjectRegistry, because the lookup's
        // result is used directly.
        this.host = ObjectRegistry.getInstance().get(SharingService.class).createQqShare(activity, bizName);
    }

    public WechatSharing getWechatSharing() {
        return new WechatSharing(host.getWechatHandler());
    }

    public WeiboSharing getWeiboSharing() {
        return new WeiboSharing(host.getWeiboHandler());
    }

    public ImageHelper getImageHelper() {
        return new ImageHelper();
    }

    public void onNewIntent(Intent intent) {
        host.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        host.onActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        host.release();
    }

    public class WechatSharing {
        private final WechatShare share;

        WechatSharing(WechatShare share) {
            this.share = share;
        }

        public boolean isAvailable() {
            return share.isShareReady();
        }

        /** WeChat takes images as files: the bitmap is written to the cache first. */
        public void share(WechatShareContent content) {
            // A fixed file name means each share overwrites the previous picture file.
            File file = new File(activity.getCacheDir(), "wechat_share.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so WeChat receives the bitmap's pixels unchanged.
                content.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // If the file cannot be written, nothing is sent to WeChat.
                return;
            }
            // The timeline flag is the opposite of toFriends: toFriends set to false posts to
            // Moments.
            share.shareData(WechatShareData.createImageShare(file.getAbsolutePath(), !content.toFriends));
        }
    }

    public class WeiboSharing {
        private final WeiboShare share;

        WeiboSharing(WeiboShare share) {
            this.share = share;
        }

        public void share(WeiboShareContent content) {
            share.shareData(content.data);
        }
    }

    public static class ImageHelper {
        public Bitmap loadBitmap(String path) {
            // Decodes the file at full size and returns null when it cannot be decoded.
            return BitmapFactory.decodeFile(path);
        }
    }
}
