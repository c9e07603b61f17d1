/*
 * Plain data holder for one check-in record, with per-app study stats in nested classes. @Keep
 * stops shrinking tools from removing or renaming these members.
 */
package com.solvilix.biz.checkin.sdk;

import android.support.annotation.Keep;

import com.solvilix.api.checkin.model.CheckinUser;
import com.solvilix.api.checkin.model.ShareMsg;
import com.solvilix.api.common.ShareUrls;

@Keep
public class CheckinDetail {


    @Keep
    public static class AppStats {
        public int num_today; // 今天完成的数量
        public int used_time; // 练习该题型花的时间
    }

    @Keep
    public static class CheckinStats {
        public AppStats bdc;
        public AppStats read;
        public AppStats listen;
        public AppStats sentence;
    }

    public long id; // 用户打卡 id
    public String checkinDate; // 打卡日期
    public String checkinTime; // 打卡时间
    public int numCheckinDays; // 连续打卡天数
    public String shareImage; // 分享图片的 URL
    public String info; // 打卡信息
    public CheckinUser user; // 用户
    public ShareUrls shareUrls; // 分享到各个平台的 URL
    public ShareMsg msgs; // 分享信息
    public CheckinStats stats; // 四个应用今天的学习内容和用时
    public String note; //打卡评语
    /**
     * Starts false unless the parsed data or a caller sets it.
     */
    public boolean isCheckinMakeup = false;

}
