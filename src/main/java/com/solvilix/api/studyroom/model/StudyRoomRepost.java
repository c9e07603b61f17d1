/*
 * Smaller model for an original post that has been reposted, and it can be widened to a
 * StudyRoomPost.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class StudyRoomRepost extends Model {
    public String createdAt;

    public StudyRoomUserData user;

    public String title;

    public List<StudyRoomPostImageUrl> imagesUrls;

    public String digest;

    public String updatedAt;

    public String id;

    /**
     * Copies only the id, user, digest, images, title and timestamps. The counters stay 0, isVoted
     * stays false and tags and source stay null, and a null imagesUrls stays null here, unlike in
     * StudyRoomPostContent.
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
