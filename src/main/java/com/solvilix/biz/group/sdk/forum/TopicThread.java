/*
 * Summary of one discussion thread: state flags, counts, author, forum and share links.
 */
package com.solvilix.biz.group.sdk.forum;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.solvilix.api.common.ShareUrls;

/**
 * 主题信息
 */

@Keep
public class TopicThread{

    public long id;
    public boolean closed;
    public boolean starred; //加精为true
    public boolean sticky;  //置顶
    public String title;    //帖子title
    /**
     * The key equals the field name, so this pins the JSON key even if Gson is given a field
     * naming policy.
     */
    @SerializedName("latestPostTime")
    public String latestPostTime;
    @SerializedName("num-authors")
    public int numAuthors;
    public long posts;      //帖子的数量
    /**
     * Same mapping, for the hyphenated is-new key.
     */
    @SerializedName("is-new")
    public boolean isNew;
    public ShareUrls shareUrls;
    public String topicPostImage;
    public boolean dead;
    public boolean activity;
    public ForumAuthor author;
    public Forum forum;
}
