/*
 * Supplies the role play entrance data as Observables for my courses, recommendation pages and
 * recommendation status. Each method gets RolePlayApi through the application context and returns
 * its Observable unchanged. No threading, caching or error handling is added here, so the caller
 * decides when and where to subscribe.
 */
package com.solvilix.biz.role.play.widget.model.impl;

import api.RolePlayApi;
import roleplaymodel.RolePlayEntranceModel;

import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.api.roleplay.model.CoursePage;
import com.solvilix.api.roleplay.model.RecommendPage;
import com.solvilix.api.roleplay.model.RecommendStatus;
import com.solvilix.lib.anr.mt.MethodTrace;

import rx.Observable;

/**
 * Model for the role play entrance. Each call only forwards to the RolePlayApi instance
 * obtained with the application context, so no Activity is held by a request.
 */
public class RolePlayEntranceModelImpl extends SBMvpModel implements RolePlayEntranceModel {
    @Override
    public Observable<CoursePage> fetchMyCourse(int offset, int limit) {
        MethodTrace.enter(17187);
        // offset and limit are passed through without checks. Paging rules, such as what an offset
        // past the end returns, are those of RolePlayApi.
        Observable<CoursePage> observable = RolePlayApi.getInstance(AppContextHolder.getContext()).fetchMyCourse(offset, limit);
        MethodTrace.exit(17187);
        return observable;
    }

    @Override
    public Observable<RecommendPage> fetchRecommendPage(int offset, int limit) {
        MethodTrace.enter(17189);
        Observable<RecommendPage> observable = RolePlayApi.getInstance(AppContextHolder.getContext()).fetchRecommendPage(offset, limit);
        MethodTrace.exit(17189);
        return observable;
    }

    @Override
    public Observable<RecommendStatus> fetchRecommendStatus() {
        MethodTrace.enter(17188);
        Observable<RecommendStatus> observable = RolePlayApi.getInstance(AppContextHolder.getContext()).fetchRecommendStatus();
        MethodTrace.exit(17188);
        return observable;
    }

    /**
     * The model holds no state. Any instance behaves the same, because every call goes through
     * RolePlayApi.getInstance.
     */
    public RolePlayEntranceModelImpl() {
        MethodTrace.enter(17186);
        MethodTrace.exit(17186);
    }
}
