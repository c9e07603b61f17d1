/*
 * Full post model returned when a post is read, created, updated or reposted. It repeats the
 * summary fields of StudyRoomPost and adds content, share text and share URLs. convertToPost
 * reduces it to a StudyRoomPost.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

import java.util.ArrayList;
import java.util.List;

public class StudyRoomPostContent extends Model {
    public StudyRoomStructure structuralContent;

    public StudyRoomShareText shareText;

    public String createdAt;

    public StudyRoomUserData user;

    public String title;

    public int numComment;

    public StudyRoomPostSource source;

    public String digest;

    public List<StudyRoomPostImageUrl> imagesUrls;

    public StudyRoomRepost originalPost;

    public List<StudyRoomTag> tags;

    public int status;

    public int numVote;

    public String updatedAt;

    public String id;

    public int postType;

    public int numRepost;

    public boolean isVoted;

    public String content;

    public ShareUrls shareUrls;

    /**
     * Copies field by field into a new StudyRoomPost and leaves out content, shareText and
     * shareUrls, so the result's reportUrl stays null. Nested objects and lists are shared by
     * reference rather than copied, so changing the tags list through one object changes it in the
     * other.
     */
    public StudyRoomPost convertToPost() {
        StudyRoomPost post = new StudyRoomPost();
        post.id = this.id;
        post.user = this.user;
        post.source = this.source;
        post.digest = this.digest;
        post.title = this.title;
        // A null imagesUrls becomes a new empty list, so the result's imagesUrls is never null. By
        // contrast, tags, source and the other references may still be null.
        if (this.imagesUrls == null) {
            post.imagesUrls = new ArrayList<>();
        } else {
            post.imagesUrls = this.imagesUrls;
        }
        post.numRepost = this.numRepost;
        post.numComment = this.numComment;
        post.numVote = this.numVote;
        post.createdAt = this.createdAt;
        post.updatedAt = this.updatedAt;
        post.tags = this.tags;
        post.postType = this.postType;
        post.originalPost = this.originalPost;
        post.isVoted = this.isVoted;
        post.status = this.status;
        post.structuralContent = structuralContent;
        return post;
    }
}
