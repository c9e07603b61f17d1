/*
 * Backs the main screen's data: fetchStoryPurchaseStatus returns the story purchase-status
 * Observable from the SpeakApi instance built with the application context, without subscribing or
 * adding operators, and the constructor does no setup beyond trace calls.
 */
package com.solvilix.speak.home.main.thiz.model;

import ad.MainModel;

import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.model.StoryPurchaseStatus;

import api.SpeakApi;

import rx.Observable;

public class MainModelImpl extends SBMvpModel implements MainModel {
    @Override
    public Observable<StoryPurchaseStatus> fetchStoryPurchaseStatus() {
        MethodTrace.enter(1592);
        Observable<StoryPurchaseStatus> status = SpeakApi.getInstance(AppContextHolder.getContext()).fetchStoryPurchaseStatus();
        MethodTrace.exit(1592);
        return status;
    }

    public MainModelImpl() {
        MethodTrace.enter(1591);
        MethodTrace.exit(1591);
    }
}
