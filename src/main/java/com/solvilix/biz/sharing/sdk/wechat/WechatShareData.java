/*
 * Immutable payload for one WeChat share, made only by its two factories; type tells which fields
 * are filled.
 */
package com.solvilix.biz.sharing.sdk.wechat;

/**
 * What one WeChat share sends: a link (title, description, address, thumbnail of at most 32 KB) or
 * a picture file; to a chat, or to Moments when timeline is true.
 */
public class WechatShareData {

    /**
     * type is TYPE_LINK for createLinkShare and TYPE_IMAGE for createImageShare, and the fields of
     * the other kind stay null.
     */
    public static final int TYPE_LINK = 1;
    public static final int TYPE_IMAGE = 2;

    public final int type;
    public final String title;
    public final String description;
    public final String url;
    /**
     * Raw thumbnail bytes for a link share; null for an image share.
     */
    public final byte[] thumbData;
    public final String imagePath;
    /**
     * true posts to Moments and false to a chat; SharingManager sets it to !toFriends.
     */
    public final boolean timeline;

    private WechatShareData(int type, String title, String description, String url, byte[] thumbData,
                            String imagePath, boolean timeline) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.url = url;
        this.thumbData = thumbData;
        this.imagePath = imagePath;
        this.timeline = timeline;
    }

    public static WechatShareData createLinkShare(String title, String description, String url,
                                                  byte[] thumbData, boolean timeline) {
        return new WechatShareData(TYPE_LINK, title, description, url, thumbData, null, timeline);
    }

    public static WechatShareData createImageShare(String imagePath, boolean timeline) {
        // Only imagePath is set, to a file path such as the cache PNG that SharingManager writes.
        return new WechatShareData(TYPE_IMAGE, null, null, null, null, imagePath, timeline);
    }
}
