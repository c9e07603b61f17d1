/*
 * Response model, parsed as a Model, that holds only the channel a check-in was shared to.
 */
package com.solvilix.biz.checkin.sdk;

import com.solvilix.base.http.Model;

/**
 * A shared check-in: the channel it went to (wechat, qzone, weibo...), sent to earn the share coins.
 */
public class CheckinShareInfo extends Model {
    public String channel;
}
