/*
 * Holds one post with its author, counters, tags, repost origin, source and structured content;
 * two posts are equal when their ids match.
 */
package com.solvilix.biz.studyroom.sdk;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.List;

@Keep
public class StudyRoomPost {
    public String id;
    public StudyRoomUserData user;
    public String digest;
    public String title;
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
    public String reportUrl;
    public StudyRoomStructure structuralContent;

    /**
     * Compares ids only, through TextUtils.equals, so two posts with null ids count as equal and
     * all other fields are ignored; a non-post argument, including null, gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof StudyRoomPost) {
            return TextUtils.equals(this.id, ((StudyRoomPost) o).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
