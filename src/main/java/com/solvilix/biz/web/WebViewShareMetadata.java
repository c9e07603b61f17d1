/*
 * Holds a web page's share settings as raw public strings and exposes getters that trim, parse or
 * fall back. Title and URL fall back to the page values given to setFallbackData, and the share
 * image falls back to the logo URL. Three fields hold JSON text that is parsed on each call
 * through Model.fromJson; a failed parse is printed and returns null. fetchShareUrls merges the
 * parsed per-channel URLs with the general URL into one ShareUrls.
 */
package com.solvilix.biz.web;

import android.content.Context;
import android.text.TextUtils;

import com.solvilix.base.http.Model;
import com.solvilix.api.common.ShareTrack;
import com.solvilix.api.common.ShareUrls;
import com.solvilix.lib.anr.mt.MethodTrace;

import rx.Observable;
import rx.functions.Action1;

/**
 * 浏览器中分享相关信息
 */
public class WebViewShareMetadata {

    /**
     * Fields are stored untrimmed, and only some getters trim or default them.
     */
    public String description;
    public String shareTitle;
    public String shareWeiboTopic;
    public String shareImg;
    public String shareUrl;
    /**
     * JSON text that getShareUrls parses into a ShareUrls.
     */
    public String shareUrls;
    /**
     * Comma-separated list that getChannels splits, for example "wechat, weibo" gives wechat and
     * weibo.
     */
    public String shareChannels;
    public String sharePageImgType;
    public String sharePageImg;
    public String sharePageImgs;
    public String trackObject;

    public String shareWxmpOpenId;
    public String shareWxmpOpenType;
    public String shareWxmpPath;
    public String shareWxmpTitle;
    public String shareWxmpDescription;
    public String shareWxmpThumb;

    /**
     * These three fallback values come only from setFallbackData and stay null until it is called.
     */
    public String defaultLogoUrl;
    public String webViewUrl;
    public String webViewTitle;

    public WebViewShareMetadata() {
        MethodTrace.enter(21753);
        MethodTrace.exit(21753);
    }

    /**
     * Call this before the getters so that getTitle, getUrl and getShareImg have fallbacks to use.
     */
    public void setFallbackData(String url, String title, String logoUrl) {
        MethodTrace.enter(21754);
        webViewUrl = url;
        webViewTitle = title;
        defaultLogoUrl = logoUrl;
        MethodTrace.exit(21754);
    }

    /**
     * Picks the trimmed shareTitle, then the trimmed webViewTitle, and never returns null. For
     * example, shareTitle "  " with webViewTitle " Home " gives "Home", and two blank titles give
     * "".
     */
    public String getTitle() {
        MethodTrace.enter(21755);
        String result = "";
        if (isNotEmptyAfterTrim(shareTitle)) {
            result = shareTitle.trim();
            MethodTrace.exit(21755);
            return result;
        }
        if (isNotEmptyAfterTrim(webViewTitle)) {
            result = webViewTitle.trim();
            MethodTrace.exit(21755);
            return result;
        }
        MethodTrace.exit(21755);
        return result;
    }

    /**
     * There is no fallback: a blank description yields "".
     */
    public String getDesc() {
        MethodTrace.enter(21756);
        String result = "";
        if (isNotEmptyAfterTrim(description)) {
            result = description.trim();
            MethodTrace.exit(21756);
            return result;
        }
        MethodTrace.exit(21756);
        return result;
    }


    /**
     * Returned as stored, untrimmed and possibly null.
     */
    public String getWeiboTopic() {
        MethodTrace.enter(21757);
        String topic = shareWeiboTopic;
        MethodTrace.exit(21757);
        return topic;
    }

    /**
     * Same order as getTitle: shareUrl, then webViewUrl, else "".
     */
    public String getUrl() {
        MethodTrace.enter(21758);
        String url = "";
        if (isNotEmptyAfterTrim(shareUrl)) {
            url = shareUrl.trim();
            MethodTrace.exit(21758);
            return url;
        }
        if (isNotEmptyAfterTrim(webViewUrl)) {
            url = webViewUrl.trim();
            MethodTrace.exit(21758);
            return url;
        }
        MethodTrace.exit(21758);
        return url;
    }

    /**
     * Returns null for a null or "" value. String.split keeps inner empty pieces but drops
     * trailing ones, so "a,,b" gives three entries, "a," gives one and "," gives none. Each piece
     * is then trimmed.
     */
    public String[] getChannels() {
        MethodTrace.enter(21759);
        if (TextUtils.isEmpty(shareChannels)) {
            MethodTrace.exit(21759);
            return null;
        }
        String[] channels = shareChannels.split(",");
        for (int i = 0; i < channels.length; ++i) {
            channels[i] = channels[i].trim();
        }
        MethodTrace.exit(21759);
        return channels;
    }

    /**
     * Unlike getTitle and getUrl, this can return null when shareImg is blank and no logo URL was
     * set, and the logo URL is returned untrimmed.
     */
    public String getShareImg() {
        MethodTrace.enter(21760);
        String img = "";
        if (isNotEmptyAfterTrim(shareImg)) {
            img = shareImg.trim();
            MethodTrace.exit(21760);
            return img;
        }
        img = defaultLogoUrl;
        MethodTrace.exit(21760);
        return img;
    }

    /**
     * 是否合法
     */
    public boolean isValid() {
        // A "," gives an empty array and so is invalid, while " " gives one blank entry and counts
        // as valid.
        MethodTrace.enter(21761);
        String[] channels = getChannels();
        boolean valid = (channels != null && channels.length > 0);
        MethodTrace.exit(21761);
        return valid;
    }

    /**
     * Parses on every call. The exception is printed and not rethrown, so callers see a parse
     * failure the same way as an empty field.
     */
    private ShareUrls getShareUrls() {
        MethodTrace.enter(21772);
        if (TextUtils.isEmpty(shareUrls)) {
            MethodTrace.exit(21772);
            return null;
        }
        try {
            ShareUrls urls = Model.fromJson(shareUrls, ShareUrls.class);
            MethodTrace.exit(21772);
            return urls;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(21772);
        return null;
    }

    /**
     * Same pattern as getShareUrls, applied to trackObject.
     */
    private ShareTrack getTrackObject() {
        MethodTrace.enter(21773);
        if (TextUtils.isEmpty(trackObject)) {
            MethodTrace.exit(21773);
            return null;
        }
        try {
            ShareTrack object = Model.fromJson(trackObject, ShareTrack.class);
            MethodTrace.exit(21773);
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(21773);
        return null;
    }

    /**
     * Starts from an empty ShareUrls and fills it in two passes. The first pass takes per-channel
     * URLs from shareUrls. The second fills anything still blank with getUrl(), so no field is
     * left null afterwards.
     */
    public Observable<ShareUrls> fetchShareUrls(Context context) {
        MethodTrace.enter(21762);
        // Observable.just holds this single ShareUrls, so every subscription receives and mutates
        // the same object. On a later subscription, fields set the first time are already
        // non-blank and are kept.
        Observable<ShareUrls> observable = Observable.just(new ShareUrls())
                .doOnNext(new Action1<ShareUrls>() {
                    {
                        MethodTrace.enter(21749);
                        MethodTrace.exit(21749);
                    }

                    @Override
                    public void call(ShareUrls shortUrls) {
                        MethodTrace.enter(21751);
                        fillMissingUrls(shortUrls);
                        MethodTrace.exit(21751);
                    }

                    public void fillMissingUrls(ShareUrls shortUrls) {
                        MethodTrace.enter(21750);
                        // The JSON is parsed again on each emission. When the field is empty or
                        // unparsable, nothing is copied and the next pass fills every channel.
                        ShareUrls urls = getShareUrls();
                        if (urls == null) {
                            MethodTrace.exit(21750);
                            return;
                        }
                        // Parsed values are copied untrimmed, and a blank parsed value is replaced
                        // in the second pass.
                        shortUrls.wechat = isNotEmptyAfterTrim(shortUrls.wechat) ? shortUrls.wechat : urls.wechat;
                        shortUrls.wechatUser = isNotEmptyAfterTrim(shortUrls.wechatUser) ? shortUrls.wechatUser : urls.wechatUser;
                        shortUrls.weibo = isNotEmptyAfterTrim(shortUrls.weibo) ? shortUrls.weibo : urls.weibo;
                        shortUrls.qzone = isNotEmptyAfterTrim(shortUrls.qzone) ? shortUrls.qzone : urls.qzone;
                        shortUrls.solvilix = isNotEmptyAfterTrim(shortUrls.solvilix) ? shortUrls.solvilix : urls.solvilix;
                        MethodTrace.exit(21750);
                    }
                })
                .doOnNext(new Action1<ShareUrls>() {
                    {
                        MethodTrace.enter(21746);
                        MethodTrace.exit(21746);
                    }

                    @Override
                    public void call(ShareUrls shortUrls) {
                        MethodTrace.enter(21748);
                        fillDefaultUrls(shortUrls);
                        MethodTrace.exit(21748);
                    }

                    public void fillDefaultUrls(ShareUrls shortUrls) {
                        MethodTrace.enter(21747);
                        // For example, if parsing yields only a weibo URL w and shareUrl is " s ",
                        // weibo stays w and the other four become s. With no URL at all, they
                        // become "".
                        shortUrls.wechat = isNotEmptyAfterTrim(shortUrls.wechat) ? shortUrls.wechat : getUrl();
                        shortUrls.wechatUser = isNotEmptyAfterTrim(shortUrls.wechatUser) ? shortUrls.wechatUser : getUrl();
                        shortUrls.weibo = isNotEmptyAfterTrim(shortUrls.weibo) ? shortUrls.weibo : getUrl();
                        shortUrls.qzone = isNotEmptyAfterTrim(shortUrls.qzone) ? shortUrls.qzone : getUrl();
                        shortUrls.solvilix = isNotEmptyAfterTrim(shortUrls.solvilix) ? shortUrls.solvilix : getUrl();
                        MethodTrace.exit(21747);
                    }
                });
        MethodTrace.exit(21762);
        return observable;
    }

    /**
     * This getter and getPageImg return the stored strings unchanged.
     */
    public String getPageImgType() {
        MethodTrace.enter(21763);
        String type = sharePageImgType;
        MethodTrace.exit(21763);
        return type;
    }

    public String getPageImg() {
        MethodTrace.enter(21764);
        String img = sharePageImg;
        MethodTrace.exit(21764);
        return img;
    }

    /**
     * There is no empty check here, unlike getShareUrls. Any exception from fromJson is printed
     * and turned into null, so callers must handle null.
     */
    public SharePageImgs getPageImgs() {
        MethodTrace.enter(21765);
        try {
            SharePageImgs imgs = Model.fromJson(sharePageImgs, SharePageImgs.class);
            MethodTrace.exit(21765);
            return imgs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(21765);
        return null;
    }

    /**
     * The Wxmp getters return their fields as stored, untrimmed and possibly null, apart from
     * getWxmpOpenType.
     */
    public String getWxmpOpenId() {
        MethodTrace.enter(21766);
        String id = shareWxmpOpenId;
        MethodTrace.exit(21766);
        return id;
    }

    /**
     * Null or "" gives 0. A numeric value such as "2" gives 2, while anything Integer.valueOf
     * cannot parse, including " 2", throws NumberFormatException out of this method.
     */
    public int getWxmpOpenType() {
        MethodTrace.enter(21767);
        if (!TextUtils.isEmpty(shareWxmpOpenType)) {
            int openType = Integer.valueOf(shareWxmpOpenType);
            MethodTrace.exit(21767);
            return openType;
        }
        MethodTrace.exit(21767);
        return 0;
    }

    public String getWxmpPath() {
        MethodTrace.enter(21768);
        String path = shareWxmpPath;
        MethodTrace.exit(21768);
        return path;
    }

    public String getWxmpTitle() {
        MethodTrace.enter(21769);
        String title = shareWxmpTitle;
        MethodTrace.exit(21769);
        return title;
    }

    public String getWxmpDescription() {
        MethodTrace.enter(21770);
        String description = shareWxmpDescription;
        MethodTrace.exit(21770);
        return description;
    }

    public String getWxmpThumb() {
        MethodTrace.enter(21771);
        String thumb = shareWxmpThumb;
        MethodTrace.exit(21771);
        return thumb;
    }

    /**
     * True only when str has at least one character above a space. Null is rejected by the first
     * check before trim is reached.
     */
    private boolean isNotEmptyAfterTrim(String str) {
        MethodTrace.enter(21774);
        boolean not = !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str.trim());
        MethodTrace.exit(21774);
        return not;
    }

    /**
     * Per-channel page images parsed by getPageImgs. It has the same channels as the ones
     * fetchShareUrls fills, except solvilix.
     */
    public static class SharePageImgs {

        public String wechat;
        public String wechatUser;
        public String weibo;
        public String qzone;

        public SharePageImgs() {
            MethodTrace.enter(21752);
            MethodTrace.exit(21752);
        }
    }

}
