/*
 * Wraps the elevator service that SBClient's client creates in a lazily built singleton, and turns
 * each call's response into an observable of its data. Each method only builds an observable;
 * nothing is sent until a caller subscribes.
 */
package com.solvilix.biz.elevator.common.api;

import android.content.Context;

import com.solvilix.api.elevator.model.PartInfo;
import com.solvilix.api.elevator.model.TaskDetail;
import com.solvilix.api.elevator.model.TrainingStat;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;

import java.util.List;

import response.ResponseHelper;
import rx.Observable;
import rx.functions.Func1;

/**
 * The elevator screens' calls over {@link com.solvilix.api.elevator.ElevatorApi}, each
 * answered with the data of a successful response.
 */
public class ElevatorApi extends ResponseHelper {

    private static ElevatorApi instance;
    private final com.solvilix.api.elevator.ElevatorApi service;

    private ElevatorApi(com.solvilix.api.elevator.ElevatorApi service) {
        this.service = service;
    }

    public static synchronized ElevatorApi getInstance(Context context) {
        if (instance == null) {
            // The context is read only on the first call; later calls return the same instance
            // whatever context they pass.
            instance = new ElevatorApi(SBClient.getInstance(context).getClient()
                    .create(com.solvilix.api.elevator.ElevatorApi.class));
        }
        return instance;
    }

    public Observable<TrainingStat> fetchTrainingStat(String trainingId) {
        return unwrap(service.fetchTrainingStat(trainingId));
    }

    public Observable<List<PartInfo>> fetchPartsInfo(String trainingId) {
        return unwrap(service.fetchPartsInfo(trainingId));
    }

    public Observable<TaskDetail> fetchTaskDetail(String taskId) {
        return unwrap(service.fetchTaskDetail(taskId));
    }

    private <T> Observable<T> unwrap(Observable<SBResponse<T>> call) {
        // flatMap hands every response to ResponseHelper.toObservable, so callers get what that
        // makes of the response rather than the SBResponse itself.
        return call.flatMap(new Func1<SBResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(SBResponse<T> response) {
                return toObservable(response);
            }
        });
    }
}
