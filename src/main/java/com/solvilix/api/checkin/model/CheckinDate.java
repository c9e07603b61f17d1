/*
 * Data for one check-in date: the session date, local time, timezone and channel names, all held
 * as strings.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

public class CheckinDate extends Model {

    public String sessionDate;
    public String localTime; // 本地时间
    public String timezone; // 用户时区
    public String[] channels;// 哪个频道
}
