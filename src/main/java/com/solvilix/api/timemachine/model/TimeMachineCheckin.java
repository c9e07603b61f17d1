/*
 * Result of a time machine check-in, with share links and the per-platform share messages held in
 * Msgs.
 */
package com.solvilix.api.timemachine.model;

import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

import java.util.List;

/**
 * 时光机补打卡结果
 */
public class TimeMachineCheckin extends Model {

    public long id;
    public String userNote;
    public Msgs msgs;
    public ShareUrls shareUrls;

    /**
     * Each getter returns the first message of its list. msgs and that list must be non-null and
     * non-empty, or the call throws.
     */
    public String getQZoneContent() {
        return msgs.qzone.get(0);
    }

    public String getWeChatContent() {
        return msgs.wechat.get(0);
    }

    public String getWeiBoContent() {
        return msgs.weibo.get(0);
    }

    public static class Msgs extends Model {
        public List<String> qzone;
        public List<String> wechat;
        public List<String> weibo;
    }

}
