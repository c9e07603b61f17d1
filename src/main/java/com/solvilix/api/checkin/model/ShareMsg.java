/*
 * Holds candidate share texts for each platform, and each getter returns only the first text.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class ShareMsg extends Model {

    public List<String> weibo;
    public List<String> wechat;
    public List<String> qzone;

    public String getWeibo() {
        // The result is never null. For example, weibo = ["a","b"] gives "a", while null or []
        // gives "".
        return weibo != null && !weibo.isEmpty() ? weibo.get(0) : "";
    }

    public String getWechat() {
        return wechat != null && !wechat.isEmpty() ? wechat.get(0) : "";
    }

    public String getQzone() {
        return qzone != null && !qzone.isEmpty() ? qzone.get(0) : "";
    }

}
