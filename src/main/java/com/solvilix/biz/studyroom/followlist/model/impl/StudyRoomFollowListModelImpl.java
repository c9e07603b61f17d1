/*
 * Fetches one page of a user's following or follower list from the study room API. Both methods
 * pass the offset through, fix the page size at 10 and return the API's Observable for the caller
 * to subscribe to.
 */
package com.solvilix.biz.studyroom.followlist.model.impl;

import com.solvilix.biz.studyroom.common.api.StudyRoomApi;
import com.solvilix.api.studyroom.model.StudyRoomUserList;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.studyroom.followlist.model.FollowListModel;

import rx.Observable;

public class StudyRoomFollowListModelImpl extends SBMvpModel implements FollowListModel{


    @Override
    public Observable<StudyRoomUserList> getFollowingList(String userId,int offset) {
        return StudyRoomApi.getInstance(AppContextHolder.getContext()).fetchFollowingList(userId, offset, 10);
    }

    @Override
    public Observable<StudyRoomUserList> getFollowerList(String userId,int offset) {
        return StudyRoomApi.getInstance(AppContextHolder.getContext()).fetchFollowerList(userId,offset, 10);
    }
}
