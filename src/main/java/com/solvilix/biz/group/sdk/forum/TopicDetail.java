/*
 * One post in a discussion: its body, time and ip, plus its TopicThread, author, post_to target,
 * sending Agent and the owning team's id and title.
 */
package com.solvilix.biz.group.sdk.forum;

import android.support.annotation.Keep;

/**
 * 讨论详情信息
 */

@Keep
public class TopicDetail{
    public long id;
    public TopicThread thread;
    public ForumAuthor post_to;
    public ForumAuthor author;
    public Agent agent;
    public String body;
    public String time;
    public String ip;
    public TopicDetail.Team team;

    @Keep
    public class Team{
        public long id;
        public String title;
    }
}
