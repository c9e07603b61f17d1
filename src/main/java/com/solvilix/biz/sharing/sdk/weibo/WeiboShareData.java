/*
 * Immutable Weibo post built only by create; every value, including a null picture, is stored as
 * given and read back through getters.
 */
package com.solvilix.biz.sharing.sdk.weibo;

import android.graphics.Bitmap;

/**
 * What a Weibo share posts: a title, the text, a link and an optional picture.
 */
public class WeiboShareData {

    private final String title;
    /**
     * The post's text; WeiboShareContent fills it from its text argument.
     */
    private final String content;
    private final String link;
    /**
     * Kept as a bitmap, unlike the file path WeChat takes; null means a post with no picture.
     */
    private final Bitmap imgBitmap;

    private WeiboShareData(String title, String content, String link, Bitmap imgBitmap) {
        this.title = title;
        this.content = content;
        this.link = link;
        this.imgBitmap = imgBitmap;
    }

    public static WeiboShareData create(String title, String content, String link, Bitmap imgBitmap) {
        return new WeiboShareData(title, content, link, imgBitmap);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }
}
