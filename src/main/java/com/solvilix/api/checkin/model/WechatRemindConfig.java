/*
 * Reminder setting made of a time point stored as a long and an enable flag.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

public class WechatRemindConfig extends Model {
    public long timePoint;
    public boolean isEnable;
}
