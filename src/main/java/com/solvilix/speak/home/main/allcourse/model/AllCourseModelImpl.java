/*
 * Model for the all-courses screen that returns the course overview stream from the shared API
 * client. Each call goes to SpeakApi with the application context, so the model holds no activity
 * reference and keeps no state or cache of its own.
 */
package com.solvilix.speak.home.main.allcourse.model;

import api.SpeakApi;

import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.model.CourseOverview;

import coursemodel.AllCourseModel;

import java.util.List;

import rx.c_2;

public class AllCourseModelImpl extends SBMvpModel implements AllCourseModel {
    @Override // coursemodel.AllCourseModel
    public c_2<List<CourseOverview>> loadCourseOverviews() {
        MethodTrace.enter(1693);
        c_2<List<CourseOverview>> observable = SpeakApi.getInstance(AppContextHolder.getContext()).fetchCourseOverviews();
        MethodTrace.exit(1693);
        return observable;
    }

    public AllCourseModelImpl() {
        MethodTrace.enter(1692);
        MethodTrace.exit(1692);
    }
}
