/*
 * A list of topic threads with a long total; like SearchTopicPage, but the list is under threads.
 */
package com.solvilix.biz.group.sdk.forum;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 主题列表
 */

@Keep
public class TopicPage{
    public long total;
    public List<TopicThread> threads;
}
