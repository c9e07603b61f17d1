/*
 * A page of posts for one discussion, with a total count of posts.
 */
package com.solvilix.biz.group.sdk.forum;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 讨论详情页
 */

@Keep   //防止混淆
public class TopicDetailPage{
    public int total;
    public List<TopicDetail> posts;
}
