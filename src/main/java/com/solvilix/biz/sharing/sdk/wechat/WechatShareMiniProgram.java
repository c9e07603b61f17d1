/*
 * Immutable mini program card for a WeChat share, built only by create, which passes its arguments
 * through unchanged.
 */
package com.solvilix.biz.sharing.sdk.wechat;

/**
 * A WeChat mini program card: the program (original id, page path, 0 release / 1 test / 2 preview),
 * the web page older WeChat versions open instead, and the card's title, description and picture.
 */
public class WechatShareMiniProgram {

    /**
     * Bytes of the card's picture.
     */
    public final byte[] thumbData;
    public final String originId;
    public final int miniProgramType;
    /**
     * Page inside the mini program that the card opens.
     */
    public final String path;
    public final String webUrl;
    public final String title;
    public final String description;

    private WechatShareMiniProgram(byte[] thumbData, String originId, int miniProgramType, String path,
                                   String webUrl, String title, String description) {
        this.thumbData = thumbData;
        this.originId = originId;
        this.miniProgramType = miniProgramType;
        this.path = path;
        this.webUrl = webUrl;
        this.title = title;
        this.description = description;
    }

    public static WechatShareMiniProgram create(byte[] thumbData, String originId, int miniProgramType,
                                                String path, String webUrl, String title, String description) {
        // No checks are made: nulls and any type value are stored as given.
        return new WechatShareMiniProgram(thumbData, originId, miniProgramType, path, webUrl, title, description);
    }
}
