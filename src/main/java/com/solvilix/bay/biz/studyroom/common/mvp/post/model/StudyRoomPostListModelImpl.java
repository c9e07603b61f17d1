/*
 * Post-list model that turns each post action into a call on the StudyRoomApi instance for the
 * application context and returns that Observable, adding no subscription, threading or error
 * handling of its own.
 */
package com.solvilix.bay.biz.studyroom.common.mvp.post.model;

import com.google.gson.JsonElement;
import com.solvilix.base.android.AppContext;
import com.solvilix.bay.biz.studyroom.http.StudyRoomApi;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.studyroom.sdk.StudyRoomPost;
import com.solvilix.biz.studyroom.sdk.StudyRoomPostContent;

import rx.Observable;
import rx.functions.Func1;

public class StudyRoomPostListModelImpl extends SBMvpModel implements PostListModel{

    /**
     * Favorite, unfavorite, delete, like and unlike pass only the post id, and their JSON reply is
     * returned raw for the presenter to interpret.
     */
    @Override
    public Observable<JsonElement> favoritePost(String id) {
        return StudyRoomApi.getInstance(AppContext.get()).favoritePost(id);
    }

    @Override
    public Observable<JsonElement> unfavoritePost(String id) {
        return StudyRoomApi.getInstance(AppContext.get()).unfavoritePost(id);
    }

    @Override
    public Observable<JsonElement> deletePost(String id) {
        return StudyRoomApi.getInstance(AppContext.get()).deletePost(id);
    }

    @Override
    public Observable<JsonElement> likePost(String id) {
        return StudyRoomApi.getInstance(AppContext.get()).likePost(id);
    }

    @Override
    public Observable<JsonElement> unlikePost(String id) {
        return StudyRoomApi.getInstance(AppContext.get()).unlikePost(id);
    }

    @Override
    public Observable<StudyRoomPost> fetchPost(String postId) {
        // The API emits the post as StudyRoomPostContent, and map converts each item with
        // convertToPost so callers get the same StudyRoomPost type the list uses.
        return StudyRoomApi.getInstance(AppContext.get()).fetchPostContent(postId).map(new Func1<StudyRoomPostContent, StudyRoomPost>() {
            @Override
            public StudyRoomPost call(StudyRoomPostContent content) {
                return content.convertToPost();
            }
        });
    }
}
