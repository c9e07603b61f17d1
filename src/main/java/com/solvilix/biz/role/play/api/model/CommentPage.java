/*
 * One page of comments from fetchCommentPage, with its ipp, page number, total and comment list.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

@Keep
public class CommentPage {
    public CommentPage() {
        MethodTrace.enter(15655);
        MethodTrace.exit(15655);
    }

    public int ipp;

    public int page;

    public int total;

    public List<Comment> objects;
}
