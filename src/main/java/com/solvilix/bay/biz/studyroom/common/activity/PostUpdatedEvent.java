/*
 * Event object holding the id of the post that was written or changed; the id is fixed when the
 * event is created.
 */
package com.solvilix.bay.biz.studyroom.common.activity;

/**
 * A post was written or changed: the study-room page showing it is asked to update that post.
 */
public class PostUpdatedEvent {

    private final String postId;

    public PostUpdatedEvent(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
