/*
 * Fetches one page of a user's followings or followers as an Observable; the presenter passes its
 * page index as the offset.
 */
package com.solvilix.biz.studyroom.followlist.model;

import com.solvilix.api.studyroom.model.StudyRoomUserList;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

public interface FollowListModel extends IMvpModel {
    Observable<StudyRoomUserList> getFollowingList(String userId, int offset);

    Observable<StudyRoomUserList> getFollowerList(String userId, int offset);
}
