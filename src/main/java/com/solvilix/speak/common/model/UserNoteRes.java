/*
 * A user's note on a topic, with its author, like count, status string and review state.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class UserNoteRes extends Model {

    /**
     * The two status strings this class defines for the status field.
     */
    public static final String STATUS_LIKED = "LIKED";
    public static final String STATUS_NORMAL = "NORMAL";

    public String id;
    public String topicId;
    public String content;
    public String userId;
    public String createdAt;
    public int likedCount;
    public Author author;
    public String status;
    public boolean inReview;
    public String otherUserAttitude;

    /**
     * Minimal author profile nested in a note: id, nickname and avatar.
     */
    public static class Author extends Model {
        public String id;
        public String nickname;
        public String avatar;
    }
}
