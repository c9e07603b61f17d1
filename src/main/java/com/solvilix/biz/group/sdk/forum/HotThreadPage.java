/*
 * A page of hot topic threads, with the page size ipp and a total count.
 */
package com.solvilix.biz.group.sdk.forum;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 热门话题
 */

@Keep
public class HotThreadPage{
    public int ipp;
    public int total;
    public List<TopicThread> threads;
}
