/*
 * Identifies a user inside Member; it has the same fields as ForumAuthor and Group.Leader.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

/**
 * 团队用户详细信息
 */

@Keep
public class TeamUser{
    public String avatar;
    public long id;
    public String nickname;
    public String username;
}
