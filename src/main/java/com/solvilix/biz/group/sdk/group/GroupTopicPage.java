/*
 * A group's threads from fetchGroupTopics and fetchGroupStarredTopics, with a long total count.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

import com.solvilix.biz.group.sdk.forum.TopicThread;

import java.util.List;

@Keep
public class GroupTopicPage{
    public long total;
    public List<TopicThread> objects;
}
