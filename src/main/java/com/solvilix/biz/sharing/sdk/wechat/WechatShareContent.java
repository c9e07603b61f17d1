/*
 * Immutable image share for WeChat; SharingManager writes the bitmap to a file and turns toFriends
 * set to false into a Moments post.
 */
package com.solvilix.biz.sharing.sdk.wechat;

import android.graphics.Bitmap;

/**
 * An image to share on WeChat: to a friend, or to the moments.
 */
public class WechatShareContent {

    public final Bitmap bitmap;
    public final boolean toFriends;

    private WechatShareContent(Bitmap bitmap, boolean toFriends) {
        this.bitmap = bitmap;
        this.toFriends = toFriends;
    }

    public static WechatShareContent createImage(Bitmap bitmap, boolean toFriends) {
        return new WechatShareContent(bitmap, toFriends);
    }
}
