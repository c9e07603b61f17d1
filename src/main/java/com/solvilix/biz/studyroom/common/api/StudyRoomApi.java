/*
 * Wraps the generated study room API in a lazily made singleton. unwrap turns each call's
 * Observable of SBResponse into an Observable of its data by handing every response to
 * ResponseHelper.toObservable.
 */
package com.solvilix.biz.studyroom.common.api;

import android.content.Context;

import com.solvilix.api.studyroom.model.StudyRoomPostPage;
import com.solvilix.api.studyroom.model.StudyRoomUserList;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;

import response.ResponseHelper;
import rx.Observable;
import rx.functions.Func1;

/**
 * The study room calls of com.solvilix.api.studyroom.StudyRoomApi the study room screens make,
 * each answered with the data of a successful response.
 */
public class StudyRoomApi extends ResponseHelper {

    private static StudyRoomApi instance;
    private final com.solvilix.api.studyroom.StudyRoomApi api;

    private StudyRoomApi(com.solvilix.api.studyroom.StudyRoomApi api) {
        this.api = api;
    }

    /**
     * The first caller's context picks the SBClient the API is created from, and later contexts
     * are ignored. The method is synchronized so two threads can't both create the instance.
     */
    public static synchronized StudyRoomApi getInstance(Context context) {
        if (instance == null) {
            instance = new StudyRoomApi(SBClient.getInstance(context).getClient()
                    .create(com.solvilix.api.studyroom.StudyRoomApi.class));
        }
        return instance;
    }

    /**
     * flatMap passes each response to toObservable and emits whatever Observable it returns, so a
     * failed response can arrive downstream as an error rather than a value.
     */
    private <T> Observable<T> unwrap(Observable<SBResponse<T>> call) {
        return call.flatMap(new Func1<SBResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(SBResponse<T> response) {
                return toObservable(response);
            }
        });
    }

    /** The users the user follows, page by page (from 1). */
    public Observable<StudyRoomUserList> fetchFollowingList(String userId, int page, int ipp) {
        return unwrap(api.getUserFollowing(userId, page, ipp));
    }

    /** The user's followers, page by page (from 1). */
    public Observable<StudyRoomUserList> fetchFollowerList(String userId, int page, int ipp) {
        return unwrap(api.getUserFollower(userId, page, ipp));
    }

    /**
     * The user's posts, taking the same page and ipp arguments as the two list calls above.
     */
    public Observable<StudyRoomPostPage> fetchUserPosts(String userId, int page, int ipp) {
        return unwrap(api.fetchUserPost(userId, page, ipp));
    }
}
