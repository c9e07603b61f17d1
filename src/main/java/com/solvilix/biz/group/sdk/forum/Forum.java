/*
 * The forum a topic belongs to, with its id, title, slug, icon and post count; it has the same
 * fields as TeamForum.
 */
package com.solvilix.biz.group.sdk.forum;

import android.support.annotation.Keep;

/**
 * 主题所属的论坛信息
 */

@Keep
public class Forum{
    public long id;
    public String title; //标题
    public String description; //描述
    public String slug;
    public String icon;  //icon
    public long posts;  //发布的帖子数量
}
