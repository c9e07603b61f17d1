/*
 * Immutable event holding one post id, read through getPostId by whoever handles the quit.
 */
package com.solvilix.bay.biz.studyroom.common.mvp.post.event;

/**
 * A post's page was left through its quit link; carries the id of the post that was read.
 */
public class PostQuitEvent {

    private final String postId;

    public PostQuitEvent(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
