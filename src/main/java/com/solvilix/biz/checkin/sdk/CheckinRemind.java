package com.solvilix.biz.checkin.sdk;

import android.support.annotation.Keep;

/**
 * 打卡提醒
 */
@Keep
public class CheckinRemind {

    public long userId; //用户ID
    /**
     * Hour of the day. modifyCheckinRemind sends it back in the hour field.
     */
    public int hour; //每天提醒打卡的时间
    public boolean disabled; //是否关闭提醒，true: 关闭；false 未关闭

}
