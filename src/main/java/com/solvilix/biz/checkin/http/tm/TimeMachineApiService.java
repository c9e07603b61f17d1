/*
 * Holds one instance built on SBClient's V3 Retrofit client and forwards each call to
 * TimeMachineApi. Every response goes through ResponseHelper's toObservable, so subscribers
 * receive the model or an error. No request is sent until the returned Observable is subscribed.
 */
package com.solvilix.biz.checkin.http.tm;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.checkin.sdk.tm.ConsumerInfoPage;
import com.solvilix.biz.checkin.sdk.tm.TimeMachineCheckin;
import com.solvilix.biz.checkin.sdk.tm.TimeMachineState;
import com.solvilix.biz.checkin.sdk.tm.TimeMachineTaskList;

import response.ResponseHelper;
import rx.Observable;

/**
 * 时光机接口: TimeMachineApi's calls with the SBResponse body unwrapped.
 */
public class TimeMachineApiService extends ResponseHelper {

    private static TimeMachineApiService instance;

    private final TimeMachineApi api;

    private TimeMachineApiService(TimeMachineApi api) {
        this.api = api;
    }

    /**
     * The first caller's context builds the shared instance, and later contexts are not used.
     */
    public static synchronized TimeMachineApiService getInstance(Context context) {
        if (instance == null) {
            instance = new TimeMachineApiService(SBClient.getInstanceV3(context).getClient().create(TimeMachineApi.class));
        }
        return instance;
    }

    public Observable<TimeMachineState> fetchTimeMachineState() {
        return api.fetchTimeMachineState().flatMap(this::toObservable);
    }

    public Observable<ConsumerInfoPage> fetchConsumerInfoPage(int page) {
        return api.fetchConsumerInfoPage(page).flatMap(this::toObservable);
    }

    /**
     * fetchTaskList and checkinTimeMachine both pass the consumerApi value through unchanged.
     */
    public Observable<TimeMachineTaskList> fetchTaskList(String consumerApi) {
        return api.fetchTaskList(consumerApi).flatMap(this::toObservable);
    }

    public Observable<TimeMachineCheckin> checkinTimeMachine(String consumerApi) {
        return api.checkinTimeMachine(consumerApi).flatMap(this::toObservable);
    }
}
