/*
 * Supplies the discovery screens with their data as RxJava Observables, each method forwarding to
 * the StudyRoomApi instance obtained with the application context. Every paged call passes the
 * caller's offset together with a fixed page size of 20; only loadTags lets the caller choose how
 * many items to ask for. Nothing is cached or kept between calls, so each call returns a fresh
 * request.
 */
package com.solvilix.bay.biz.studyroom.discovery.model.impl;

import com.solvilix.bay.biz.studyroom.discovery.model.StudyRoomDiscoveryModel;
import com.solvilix.bay.biz.studyroom.http.StudyRoomApi;
import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.studyroom.sdk.StudyRoomPostPage;
import com.solvilix.biz.studyroom.sdk.StudyRoomTag;
import com.solvilix.biz.studyroom.sdk.StudyRoomTagList;
import com.solvilix.biz.studyroom.sdk.StudyRoomUserList;

import rx.Observable;

public class StudyRoomDiscoveryModelImpl extends SBMvpModel implements StudyRoomDiscoveryModel {

    @Override
    public Observable<StudyRoomTagList> loadTags(int size) {
        // The caller chooses the count here, unlike the paged methods below.
        return StudyRoomApi.getInstance(AppContext.get()).getTags(size);
    }

    @Override
    public Observable<StudyRoomTagList> loadTagsPage(int offset) {
        // The page size 20 is fixed in this class rather than passed in, and all five paged
        // methods repeat it, so changing how many items a page requests means editing each of
        // them.
        return StudyRoomApi.getInstance(AppContext.get()).getTagsPage(offset, 20);
    }

    @Override
    public Observable<StudyRoomPostPage> loadPosts(int offset) {
        return StudyRoomApi.getInstance(AppContext.get()).getPosts(offset, 20);
    }

    @Override
    public Observable<StudyRoomPostPage> loadTagPosts(StudyRoomTag tag, int offset) {
        // The tag's id is read here, so a null tag throws NullPointerException before any request
        // is built.
        return StudyRoomApi.getInstance(AppContext.get()).getTagPosts(tag.id, offset, 20);
    }

    @Override
    public Observable<StudyRoomPostPage> searchPosts(String content, int offset) {
        return StudyRoomApi.getInstance(AppContext.get()).searchPosts(content, offset, 20);
    }

    @Override
    public Observable<StudyRoomUserList> searchUsers(String content, int offset) {
        return StudyRoomApi.getInstance(AppContext.get()).searchUsers(content, offset, 20);
    }

    @Override
    public Observable<StudyRoomTag> loadTag(String id) {
        return StudyRoomApi.getInstance(AppContext.get()).getTag(id);
    }
}
