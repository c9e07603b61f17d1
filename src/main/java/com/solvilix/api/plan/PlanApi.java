package com.solvilix.api.plan;

import com.google.renamedgson.JsonElement;
import com.solvilix.api.plan.model.PlanInfo;
import com.solvilix.api.plan.model.UserPlan;
import com.solvilix.base.http.SBResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit service for training plans; every path is scoped by the app code given as appCode.
 */
public interface PlanApi {

  /**
   * 计划信息.
   *
   * @param chargedOnly  charged_only 参数
   */
  @GET("api/v1/{app}/plan/")
  Observable<SBResponse<List<PlanInfo>>> fetchPlanInfo(
      @Path("app") String appCode,
      @Query("charged_only") int chargedOnly
  );

  /**
   * 用户计划信息.
   */
  @GET("api/v1/{app}/userplan/")
  Observable<SBResponse<List<UserPlan>>> fetchUserPlan(@Path("app") String appCode);

  /**
   * 加入计划.
   *
   * @param planId plan id
   */
  @FormUrlEncoded
  @POST("api/v1/{app}/userplan/")
  Observable<SBResponse<JsonElement>> joinUserPlan(
      @Path("app") String appCode,
      @Field("plan_id") long planId
  );

  /**
   * 退出计划.
   */
  @PUT("api/v1/{app}/userplan/")
  Observable<SBResponse<JsonElement>> quitUserPlan(@Path("app") String appCode);
}
