/*
 * Fetches one page of a user's study room posts as an Observable.
 */
package com.solvilix.biz.studyroom.userpost.model;

import com.solvilix.api.studyroom.model.StudyRoomPostPage;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

public interface StudyRoomUserPostModel extends IMvpModel {
    Observable<StudyRoomPostPage> loadPosts(String userId, int page);
}
