/*
 * Carries a single, unchangeable post id for whoever subscribes to the read event.
 */
package com.solvilix.biz.studyroom.common.mvp.post.event;

/**
 * A study-room post was read: the page that showed it closed (its quit link) and posts this with the post's id.
 */
public class ReadPostEvent {

    private final String postId;

    public ReadPostEvent(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
