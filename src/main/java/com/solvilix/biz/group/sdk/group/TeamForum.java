/*
 * The forum attached to a team or group; it has the same fields as the topic-side Forum class.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

/**
 * 团队讨论组
 */

@Keep
public class TeamForum{
    public String title;
    public String description;
    public long id;
    public String icon;
    public String slug;
    public long posts;
}
