/*
 * Declares the plan endpoints of an app, whose code fills the {app} path segment, and two default
 * helpers that unwrap responses. The helpers map a non-zero status code to an error carrying the
 * message and code, and otherwise emit only the data. getInstance builds the service from the
 * client of SBClient for a given Context.
 */
package com.solvilix.api.plan;

import com.google.gson.JsonElement;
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

import android.content.Context;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.exception.SBRespException;
import rx.Observable;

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

  /** The plans of an app (its plan key); chargedOnly 1 for the paid plans. */
  default Observable<List<PlanInfo>> getPlanInfoList(String plan, int chargedOnly) {
    // Example: a status code of 0 emits the plan list; any other value, say 3, ends the stream
    // with an SBRespException holding the message and 3.
    return fetchPlanInfo(plan, chargedOnly).flatMap(r -> r.getStatusCode() != 0
            ? Observable.error(new SBRespException(r.getMsg(), r.getStatusCode())) : Observable.just(r.getData()));
  }

  /**
   * Applies the same unwrapping as getPlanInfoList to the join request; plan is passed on as the
   * app code in the path.
   */
  default Observable<JsonElement> joinPlan(String plan, long planId) {
    return joinUserPlan(plan, planId).flatMap(r -> r.getStatusCode() != 0
            ? Observable.error(new SBRespException(r.getMsg(), r.getStatusCode())) : Observable.just(r.getData()));
  }

  /**
   * Builds the service through the client from SBClient.getInstance, calling create again on every
   * use.
   */
  static PlanApi getInstance(Context context) {
    return SBClient.getInstance(context).getClient().create(PlanApi.class);
  }
}
