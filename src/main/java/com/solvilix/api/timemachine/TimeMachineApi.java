/*
 * Declares the Retrofit calls for the time machine, which makes up missed check-ins: its state,
 * paged consumer info, a task list and the check-in itself. The task list and check-in calls take
 * a full URL at call time through @Url instead of a fixed path.
 */
package com.solvilix.api.timemachine;

import com.solvilix.api.timemachine.model.ConsumerInfoPage;
import com.solvilix.api.timemachine.model.TimeMachineCheckin;
import com.solvilix.api.timemachine.model.TimeMachineState;
import com.solvilix.api.timemachine.model.TimeMachineTaskList;
import com.solvilix.base.http.SBResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface TimeMachineApi {

    @GET("api/v2/timemachine/timemachines/")
    Observable<SBResponse<TimeMachineState>> fetchTimeMachineState();

    @GET
    Observable<SBResponse<TimeMachineTaskList>> fetchTaskList(@Url String url);

    /**
     * Sends a POST with no body to whatever URL the caller passes.
     */
    @POST
    Observable<SBResponse<TimeMachineCheckin>> checkinTimeMachine(@Url String url);

    @GET("api/v2/timemachine/consumers/")
    Observable<SBResponse<ConsumerInfoPage>> fetchConsumerInfoPage(@Query("page") int page);
}
