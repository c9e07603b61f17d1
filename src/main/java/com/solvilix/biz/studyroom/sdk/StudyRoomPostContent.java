/*
 * Holds a full post with its body text, share links and share texts, and convertToPost turns it
 * into the lighter StudyRoomPost used elsewhere. The copy hands over fields by reference, so the
 * content and the new post share the same user, tag list, source and nested objects.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;

import com.solvilix.api.common.ShareUrls;

import java.util.ArrayList;
import java.util.List;

@Keep
public class StudyRoomPostContent {
    public String id;
    public StudyRoomUserData user;
    public String digest;
    public String title;
    public ShareUrls shareUrls;
    public StudyRoomShareText shareText;
    public String content;
    public List<StudyRoomPostImageUrl> imagesUrls;
    public int numRepost;
    public int numComment;
    public int numVote;
    public String createdAt;
    public String updatedAt;
    public List<StudyRoomTag> tags;
    public int postType;
    public boolean isVoted;
    public int status;
    public StudyRoomRepost originalPost;
    public StudyRoomPostSource source;
    public StudyRoomStructure structuralContent;

    /**
     * Drops content, shareUrls and shareText, which StudyRoomPost has no field for, and leaves the
     * post's reportUrl null because this class carries none.
     */
    public StudyRoomPost convertToPost() {
        StudyRoomPost post = new StudyRoomPost();
        post.id = this.id;
        post.user = this.user;
        post.source = this.source;
        post.digest = this.digest;
        post.title = this.title;
        // A null image list becomes a new empty list, so readers of post.imagesUrls can iterate
        // without a null check; a non-null list is shared, not copied, while tags is passed as is
        // and may stay null.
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
        post.structuralContent = this.structuralContent;
        return post;
    }
}
