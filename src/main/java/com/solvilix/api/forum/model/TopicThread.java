package com.solvilix.api.forum.model;

import com.google.gson.annotations.SerializedName;
import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

/**
 * 主题贴
 */
public class TopicThread extends Model {
    /**
     * title : Logout
     * posts : 18
     * dead : false
     * num-authors : 2
     * forum : {"title":"General Chatter","icon":"","slug":"chat","description":"想说啥都行","posts":20629,"id":1}
     * uid : 1481967564.994844
     * latestPostTime : Dec 17, 2016 02:55 PM
     * activity : false
     * sticky : false
     * closed : false
     * is-new : false
     * starred : false
     */
    public String title;
    public long posts;
    public boolean dead;
    @SerializedName("num-authors")
    public int numAuthors;
    public Forum forum;
    @SerializedName("latestPostTime")
    public String latestPostTime;
    public ForumAuthor author;
    public boolean activity;
    public boolean sticky;
    public boolean closed;
    @SerializedName("is-new")
    public boolean isNew;
    public boolean starred;
    public long id;
    /**
     * shareUrls and topicPostImage are absent from the sample payload and may stay null.
     */
    public ShareUrls shareUrls;
    public String topicPostImage;
}
