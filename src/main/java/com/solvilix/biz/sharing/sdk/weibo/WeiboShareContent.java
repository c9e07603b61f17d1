/*
 * Wraps a WeiboShareData; create takes the text first, but WeiboShareData.create takes the title
 * first, so the text becomes the post's content.
 */
package com.solvilix.biz.sharing.sdk.weibo;

import android.graphics.Bitmap;

/**
 * A Weibo post: its text, title, link and image, as WeiboShareData carries them.
 */
public class WeiboShareContent {

    public final WeiboShareData data;

    private WeiboShareContent(WeiboShareData data) {
        this.data = data;
    }

    public static WeiboShareContent create(String text, String title, String link, Bitmap bitmap) {
        return new WeiboShareContent(WeiboShareData.create(title, text, link, bitmap));
    }
}
