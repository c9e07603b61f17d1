/*
 * One group notice from fetchGroupNotification, tied to a group by teamId.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

/**
 * 团队通知
 */
@Keep
public class GroupNotice{
    public long id;
    public long teamId;
    public String content; //通知内容
    public String createAt;
}
