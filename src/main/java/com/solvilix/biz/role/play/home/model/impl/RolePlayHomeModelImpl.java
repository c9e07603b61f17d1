/*
 * Builds the request streams behind the role-play home screen by handing each call straight to
 * RolePlayApi. Every fetch method looks up the API instance again with the application context
 * from AppContextHolder, so the model keeps no fields or cached results of its own. Series pages
 * and "my course" pages are requested by page number and page size, and series courses by slug.
 * Each body sits between a MethodTrace enter/exit pair that share one id.
 */
package com.solvilix.biz.role.play.home.model.impl;

import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.api.roleplay.model.CoursePage;
import com.solvilix.api.roleplay.model.SeriesCourse;
import com.solvilix.api.roleplay.model.SeriesPage;
import com.solvilix.lib.anr.mt.MethodTrace;

import api.RolePlayApi;

import com.solvilix.base.android.AppContextHolder;

import roleplaymodel.RolePlayHomeModel;

import java.util.List;

import rx.Observable;

/**
 * Model for the role-play home screen; each fetch only builds the request Observable from
 * RolePlayApi, and nothing is sent until a caller subscribes.
 */
public class RolePlayHomeModelImpl extends SBMvpModel implements RolePlayHomeModel {

    public RolePlayHomeModelImpl() {
        MethodTrace.enter(16001);
        MethodTrace.exit(16001);
    }

    @Override
    public Observable<SeriesPage> fetchSeriesPage(int page, int pageSize) {
        // The Observable is stored in a local so that MethodTrace.exit can run after the call and
        // before the method returns.
        MethodTrace.enter(16002);
        Observable<SeriesPage> observable = RolePlayApi.getInstance(AppContextHolder.getContext()).fetchSeriesPage(page, pageSize);
        MethodTrace.exit(16002);
        return observable;
    }

    @Override
    public Observable<List<SeriesCourse>> fetchSeriesCourse(String slug) {
        // The slug goes to the API unchanged; no null or empty check happens here.
        MethodTrace.enter(16003);
        Observable<List<SeriesCourse>> observable = RolePlayApi.getInstance(AppContextHolder.getContext()).fetchSeriesCourse(slug);
        MethodTrace.exit(16003);
        return observable;
    }

    @Override
    public Observable<CoursePage> fetchMyCourse(int page, int pageSize) {
        // This has the same shape as fetchSeriesPage, but it asks for the user's own courses as a
        // CoursePage.
        MethodTrace.enter(16004);
        Observable<CoursePage> observable = RolePlayApi.getInstance(AppContextHolder.getContext()).fetchMyCourse(page, pageSize);
        MethodTrace.exit(16004);
        return observable;
    }
}
