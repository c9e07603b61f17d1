/*
 * Backs the progress screen's data: fetchUserStats returns the user-stats Observable from the
 * SpeakApi instance built with the application context, and passes it on without subscribing or
 * adding operators.
 */
package com.solvilix.speak.home.main.progress;

import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.model.UserStats;

import api.SpeakApi;

import rx.Observable;

import zc.ProgressModel;

public class ProgressModelImpl extends SBMvpModel implements ProgressModel {
    @Override
    public Observable<UserStats> fetchUserStats() {
        MethodTrace.enter(1714);
        Observable<UserStats> stats = SpeakApi.getInstance(AppContextHolder.getContext()).fetchUserStats();
        MethodTrace.exit(1714);
        return stats;
    }

    public ProgressModelImpl() {
        MethodTrace.enter(1713);
        MethodTrace.exit(1713);
    }
}
