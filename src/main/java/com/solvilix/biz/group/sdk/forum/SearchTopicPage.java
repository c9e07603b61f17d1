/*
 * Topic search results: a long total count, with the matching threads in objects.
 */
package com.solvilix.biz.group.sdk.forum;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 搜索主题
 */

@Keep
public class SearchTopicPage{
    public long total;
    public List<TopicThread> objects;
}
