package com.solvilix.biz.checkin.http.tm;

import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.checkin.sdk.tm.ConsumerInfoPage;
import com.solvilix.biz.checkin.sdk.tm.TimeMachineCheckin;
import com.solvilix.biz.checkin.sdk.tm.TimeMachineState;
import com.solvilix.biz.checkin.sdk.tm.TimeMachineTaskList;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 时光机 API.
 */
public interface TimeMachineApi {
  // 时光机消费方信息分页
  @GET("api/v2/timemachine/consumers/")
  Observable<SBResponse<ConsumerInfoPage>> fetchConsumerInfoPage(
      @Query("page") int page);

  // 时光机状态
  @GET("api/v2/timemachine/timemachines/")
  Observable<SBResponse<TimeMachineState>> fetchTimeMachineState();

  // 时光机任务列表
  @GET
  Observable<SBResponse<TimeMachineTaskList>> fetchTaskList(
      @Url String consumerApi);

  // 打卡（时光机）
  @POST
  Observable<SBResponse<TimeMachineCheckin>> checkinTimeMachine(
      @Url String consumerApi); // post 没用 body

}
