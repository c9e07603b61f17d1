/*
 * Supplies the data behind the user progress screen as three c_2 values, each returned directly
 * from a SpeakApiService call. Every method looks up the service again with the application
 * context. Only the badge request passes a user id, which UserHelper reads from that same context.
 */
package com.solvilix.speak.home.user.progress.model;

import com.solvilix.base.android.ApplicationContextHolder;
import com.solvilix.biz.common.UserHelper;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.speak.common.api.service.SpeakApiService;
import com.solvilix.speak.common.model.UserAccStats;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserStats;

import java.util.List;

import rx.c_2;

import progressmodel.ProgressModel;

public class ProgressModelImpl extends SBMvpModel implements ProgressModel {

    @Override
    public c_2<UserBadge> fetchUserBadge() {
        // The user id is read at call time, so the badge request is tied to whoever is signed in
        // at that moment rather than when the model was built.
        return SpeakApiService.getInstance(ApplicationContextHolder.getContext())
                .fetchUserBadge(UserHelper.getUserId(ApplicationContextHolder.getContext()))
                ;
    }

    @Override
    public c_2<List<UserAccStats>> fetchUserAccStats() {
        return SpeakApiService.getInstance(ApplicationContextHolder.getContext())
                .fetchUserAccStats()
                ;
    }

    @Override
    public c_2<UserStats> fetchUserStats() {
        return SpeakApiService.getInstance(ApplicationContextHolder.getContext())
                .fetchUserStats()
                ;
    }
}
