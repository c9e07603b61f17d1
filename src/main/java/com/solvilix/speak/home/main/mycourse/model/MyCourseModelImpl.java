/*
 * Supplies the my-course screen's data operations. Each method gets an API singleton using the
 * application context from AppContextHolder and returns its Observable unchanged, so subscribing,
 * threading and error handling are left to the caller. Course, page, purchase status and relearn
 * calls go through SpeakApi, and the quote goes through a QuoteApi built by ApiFactory.
 * Availability is a synchronous AvailabilityUtils check, and the class declares no fields.
 */
package com.solvilix.speak.home.main.mycourse.model;

import api.ApiFactory;

import availability.AvailabilityUtils;

import com.google.gson.JsonElement;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.quote.sdk.Quote;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.model.Course;
import com.solvilix.speak.common.model.CoursePage;
import com.solvilix.speak.common.model.StoryPurchaseStatus;

import coursemodel.MyCourseModel;

import quoteapi.QuoteApi;

import rx.Observable;

import speakapi.SpeakApi;

public class MyCourseModelImpl extends SBMvpModel implements MyCourseModel {
    {
        MethodTrace.enter(1531);
        MethodTrace.exit(1531);
    }

    @Override
    public boolean isCourseAvailable() {
        MethodTrace.enter(1532);
        // Unlike the other methods, this one answers at once instead of returning an Observable.
        boolean courseAvailable = AvailabilityUtils.isAvailable(AppContextHolder.getContext());
        MethodTrace.exit(1532);
        return courseAvailable;
    }

    @Override
    public Observable<Course> fetchCourse(String courseId) {
        MethodTrace.enter(1534);
        Observable<Course> fetchCourseCollection = SpeakApi.getInstance(AppContextHolder.getContext()).fetchCourse(courseId);
        MethodTrace.exit(1534);
        return fetchCourseCollection;
    }

    @Override
    public Observable<StoryPurchaseStatus> fetchStoryPurchaseStatus() {
        MethodTrace.enter(1539);
        Observable<StoryPurchaseStatus> fetchStoryPurchaseStatus = SpeakApi.getInstance(AppContextHolder.getContext())
            .fetchStoryPurchaseStatus();
        MethodTrace.exit(1539);
        return fetchStoryPurchaseStatus;
    }

    @Override
    public Observable<CoursePage> fetchUserCourseCollection(int pageNumber) {
        MethodTrace.enter(1533);
        // pageNumber goes to SpeakApi as given, with no range check here.
        Observable<CoursePage> coursePage = SpeakApi.getInstance(AppContextHolder.getContext())
            .fetchUserCourseCollection(pageNumber);
        MethodTrace.exit(1533);
        return coursePage;
    }

    @Override
    public Observable<Quote> fetchQuote() {
        MethodTrace.enter(1540);
        Observable<Quote> quote = ApiFactory.getInstance().create(QuoteApi.class).fetchQuote(AppContextHolder.getContext());
        MethodTrace.exit(1540);
        return quote;
    }

    @Override
    public Observable<JsonElement> relearnCourse(String courseId) {
        MethodTrace.enter(1535);
        // courseId is passed as given, and the JsonElement reply is returned unparsed, so the
        // subscriber must read it.
        Observable<JsonElement> result = SpeakApi.getInstance(AppContextHolder.getContext()).relearnCourse(courseId);
        MethodTrace.exit(1535);
        return result;
    }
}
