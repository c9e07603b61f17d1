/*
 * Post summary model used in page listings, whose identity is its id alone, so other fields never
 * affect equality.
 */
package com.solvilix.api.studyroom.model;

import com.solvilix.base.http.Model;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StudyRoomPost extends Model {
    public StudyRoomStructure structuralContent;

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

    public String reportUrl;

    /**
     * StringUtils.equals makes two posts with null ids equal. instanceof lets a subclass instance
     * with the same id match as well.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StudyRoomPost) {
            return StringUtils.equals(this.id, ((StudyRoomPost) obj).id);
        }
        return false;
    }

    /**
     * The hash is taken from id alone, so any two posts that are equal by id also hash alike.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
