/*
 * Wraps the role-play comment endpoints of RolePlayApi as the comment tab's model, so a presenter
 * holding this object can request a page of a lesson record's comments or the current user's own
 * comment. Both methods fetch the RolePlayApi instance through the Context held by SBMvpModel and
 * hand back its Observable as is.
 */
package com.solvilix.biz.role.play.lesson.comment.model;

import android.content.Context;

import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.api.roleplay.model.Comment;
import com.solvilix.api.roleplay.model.CommentPage;
import com.solvilix.lib.anr.mt.MethodTrace;

import api.RolePlayApi;

import l7.RolePlayLessonDetailCommentModel;

import rx.Observable;

public class RolePlayLessonDetailCommentModelImpl extends SBMvpModel implements RolePlayLessonDetailCommentModel {
    public RolePlayLessonDetailCommentModelImpl(Context context) {
        super(context);
        MethodTrace.enter(16162);
        MethodTrace.exit(16162);
    }

    @Override
    public Observable<CommentPage> fetchCommentPage(String lessonRecordId, int offset, int limit) {
        MethodTrace.enter(16163);
        // This delegates to RolePlayApi and returns the Observable unchanged. Paging uses
        // offset and limit, and nothing runs until the caller subscribes.
        Observable<CommentPage> ret = RolePlayApi.getInstance(context).fetchCommentPage(lessonRecordId, offset, limit);
        MethodTrace.exit(16163);
        return ret;
    }

    @Override
    public Observable<Comment> fetchMyComment(String lessonRecordId) {
        MethodTrace.enter(16164);
        Observable<Comment> ret = RolePlayApi.getInstance(context).fetchMyComment(lessonRecordId);
        MethodTrace.exit(16164);
        return ret;
    }
}
