package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

/**
 * Daily reminder setting; hour is a single hour of the day.
 */
public class CheckinRemind extends Model {

    public long userId;// 用户 id
    public int hour;// 小时
    public boolean disabled;// 是否禁用
}
