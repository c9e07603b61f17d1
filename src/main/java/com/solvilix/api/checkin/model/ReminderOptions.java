package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

/**
 * 短信免打卡配置
 */
public class ReminderOptions extends Model {
    /**
     * 提醒时间（小时）
     */
    public int remindHour;
    /**
     * 提醒时间（分钟）
     */
    public int remindMinute;
    /**
     * 手机号码(已被后台去中间4位数字)
     */
    public String displayNumber;
    /**
     * 手机号码
     */
    public String mobile;
    /**
     * 短信服务状态（可能能取 0，1，2共3种状态）
     */
    public int status;
    /**
     * 短信服务剩余天数：未开通短信服务即为 0
     */
    public int daysRemain;
    /**
     * 用户id
     */
    public long userId;
}
