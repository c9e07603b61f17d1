/*
 * Identifies the author of a topic or post; TopicDetail also uses it for its post_to target.
 */
package com.solvilix.biz.group.sdk.forum;

import android.support.annotation.Keep;

/**
 * 主题作者信息
 */

@Keep
public class ForumAuthor{
    public long id;
    public String avatar; //头像
    public String nickname;
    public String username;
}
