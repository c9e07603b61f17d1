/*
 * Holds the original post a repost points to, with only a subset of a post's fields.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class StudyRoomRepost {
    public String id;
    public StudyRoomUserData user;
    public String digest;
    public String title;
    public List<StudyRoomPostImageUrl> imagesUrls;
    public String createdAt;
    public String updatedAt;

    /**
     * Copies the seven shared fields into a new StudyRoomPost; counters, tags, flags and status
     * stay at their defaults, and a null image list stays null, unlike
     * StudyRoomPostContent.convertToPost, which swaps in an empty list.
     */
    public StudyRoomPost convertToPost() {
        StudyRoomPost post = new StudyRoomPost();
        post.id = this.id;
        post.user = this.user;
        post.digest = this.digest;
        post.imagesUrls = this.imagesUrls;
        post.createdAt = this.createdAt;
        post.updatedAt = this.updatedAt;
        post.title = this.title;
        return post;
    }
}
