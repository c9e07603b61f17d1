/*
 * Supplies one page of a user's posts to the presenter by delegating to the shared study room API
 * client, which is obtained with the application context.
 */
package com.solvilix.biz.studyroom.userpost.model.impl;

import com.solvilix.biz.studyroom.common.api.StudyRoomApi;
import com.solvilix.api.studyroom.model.StudyRoomPostPage;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.studyroom.userpost.model.StudyRoomUserPostModel;

import rx.Observable;

public class StudyRoomUserPostModelImpl extends SBMvpModel implements StudyRoomUserPostModel {

    @Override
    public Observable<StudyRoomPostPage> loadPosts(String userId, int page) {
        // 10 posts per page
        return StudyRoomApi.getInstance(AppContextHolder.getContext()).fetchUserPosts(userId, page, 10);
    }
}
