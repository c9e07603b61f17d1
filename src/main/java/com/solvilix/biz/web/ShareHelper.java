/*
 * Gathers share settings pushed by a web page into one WebShareInfo through JavaScript bridge
 * calls on JSObject. Being an inner class, JSObject reads the outer page url, title and shareInfo.
 * Each fetch method copies one value. Most ignore blank input, so an earlier value stays, while
 * title and url fall back to the page's own. Only fetchShareChannels also decides whether the
 * share menu is enabled.
 */
package com.solvilix.biz.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.model.WebShareInfo;
import com.solvilix.biz.model.ShareUrls;

import org.apache.commons.lang.StringUtils;

public class ShareHelper {

    String url;
    String title;
    /**
     * Must be set before the page calls any fetch method, since every one writes into it.
     */
    WebShareInfo shareInfo;

    void setShareMenuEnabled(boolean navigationBarEnabled) {
    }

    public class JSObject extends Model {

        /**
         * Example: valid info whose channels include none of weibo, wechat friends, moments or
         * qzone leaves the menu disabled.
         */
        private void initShareMenu() {
            if(!shareInfo.isValid()){
                setShareMenuEnabled(false);
            }else if(!shareInfo.isSupportWeibo() && !shareInfo.isSupportWechatFriends()
                    && !shareInfo.isSupportWechatMoments() && !shareInfo.isSupportQzone()){
                setShareMenuEnabled(false);
            }else{
                setShareMenuEnabled(true);
            }
        }

        /**
         * JavascriptInterface methods are called on a WebView background thread, not the UI
         * thread.
         */
        @JavascriptInterface
        public void fetchShareTitle(String title) {
            // A blank page value falls back to the untrimmed page title, then to "".
            if (StringUtils.isNotEmpty(StringUtils.trim(title))) {
                shareInfo.setTitle(StringUtils.trim(title));
            } else {
                if (StringUtils.isNotEmpty(StringUtils.trim(ShareHelper.this.title))) {
                    shareInfo.setTitle(ShareHelper.this.title);
                } else {
                    shareInfo.setTitle("");
                }
            }
        }

        @JavascriptInterface
        public void fetchShareChannels(String channels) {
            // StringUtils.split drops empty tokens, so "a,,b" gives two channels; a null input
            // gives null.
            shareInfo.setChannels(StringUtils.split(channels, ","));
            initShareMenu();
        }

        @JavascriptInterface
        public void fetchShareDesc(String desc) {
            shareInfo.setDesc(desc);
        }

        @JavascriptInterface
        public void fetchSharePageImg(String img) {
            if (StringUtils.isNotBlank(img)) {
                shareInfo.setPageImg(img);
            }
        }

        @JavascriptInterface
        public void fetchSharePageImgType(String imgType) {
            if (StringUtils.isNotBlank(imgType)) {
                shareInfo.setPageImgType(imgType);
            }
        }

        @JavascriptInterface
        public void fetchShareImg(String img) {
            if (StringUtils.isNotBlank(img)) {
                shareInfo.setShareImg(img);
            }
        }

        @JavascriptInterface
        public void fetchShareWeiboTopic(String topic) {
            if (StringUtils.isNotBlank(topic)) {
                shareInfo.setWeiboTopic(topic);
            }
        }

        @JavascriptInterface
        public void fetchShareUrl(String url) {
            // Uses isEmpty, not isBlank, so a whitespace-only url is accepted, unlike the image
            // fields.
            if (!StringUtils.isEmpty(url)) {
                shareInfo.setUrl(url);
            } else {
                if (!StringUtils.isEmpty(ShareHelper.this.url)) {
                    shareInfo.setUrl(ShareHelper.this.url);
                } else {
                    shareInfo.setUrl("");
                }
            }
        }

        @JavascriptInterface
        public void fetchShareUrls(String jsonString) {
            if (StringUtils.isNotBlank(jsonString)) {
                try {
                    // Any exception from parsing is printed and leaves the previous ShareUrls in
                    // place.
                    ShareUrls shareUrls = fromJson(jsonString, ShareUrls.class);
                    shareInfo.setShareUrls(shareUrls);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void fetchWxmpThumb(String wxmpThumb) {
            if (!TextUtils.isEmpty(wxmpThumb)) {
                shareInfo.setWxmpThumb(wxmpThumb);
            }
        }
        @JavascriptInterface
        public void fetchWxmpOpenType(String wxmpOpenType) {
            if (!TextUtils.isEmpty(wxmpOpenType)) {
                try {
                    // A non-numeric value sets 0; an empty one leaves the earlier value.
                    shareInfo.setWxmpOpenType(Integer.valueOf(wxmpOpenType));
                } catch (Exception e) {
                    shareInfo.setWxmpOpenType(0);
                }
            }
        }
        @JavascriptInterface
        public void fetchWxmpDescription(String wxmpDescription) {
            if (!TextUtils.isEmpty(wxmpDescription)){
                shareInfo.setWxmpDescription(wxmpDescription);
            }
        }
        @JavascriptInterface
        public void fetchWxmpOpenId(String wxmpOpenId) {
            if (!TextUtils.isEmpty(wxmpOpenId)){
                shareInfo.setWxmpOpenId(wxmpOpenId);
            }
        }
        @JavascriptInterface
        public void fetchWxmpTitle(String wxmpTitle) {
            if (!TextUtils.isEmpty(wxmpTitle)){
                shareInfo.setWxmpTitle(wxmpTitle);
            }
        }
        @JavascriptInterface
        public void fetchWxmpPath(String wxmpPath) {
            if (!TextUtils.isEmpty(wxmpPath)){
                shareInfo.setWxmpPath(wxmpPath);
            }
        }
    }
}
