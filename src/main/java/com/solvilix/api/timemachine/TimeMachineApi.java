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

import rx.d_2;

public interface TimeMachineApi {

    @GET("api/v2/timemachine/timemachines/")
    d_2<SBResponse<TimeMachineState>> fetchTimeMachineState();

    /**
     * The URL is passed in whole; it is meant to be a consumerApi value taken from
     * ConsumerInfoPage.
     */
    @GET
    d_2<SBResponse<TimeMachineTaskList>> fetchTaskList(@Url String url);

    /**
     * Posts to a caller-supplied URL, so the same consumer endpoint is reused for the check-in.
     */
    @POST
    d_2<SBResponse<TimeMachineCheckin>> checkinTimeMachine(@Url String url);

    @GET("api/v2/timemachine/consumers/")
    d_2<SBResponse<ConsumerInfoPage>> fetchConsumerInfoPage(@Query("page") int page);
}
