/*
 * Declares the Retrofit feedback endpoints: list, create and update feedback, fetch categories,
 * and read or post replies. The default replyFeedback wraps the raw reply call, so callers get the
 * payload or an error instead of an SBResponse. getInstance builds the proxy from the shared
 * SBClient's Retrofit client.
 */
package com.solvilix.api.feedback;

import com.google.gson.JsonElement;
import com.solvilix.api.feedback.model.FeedbackCategory;
import com.solvilix.api.feedback.model.FeedbackInfo;
import com.solvilix.api.feedback.model.FeedbackList;
import com.solvilix.api.feedback.model.FeedbackReply;
import com.solvilix.base.http.SBResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface FeedbackApi {

  /**
   * 获取反馈列表
   */
  @GET("api/v2/feedback/feedbacks/")
   Observable<SBResponse<FeedbackList>> fetchMyFeedbackList();
  
  /**
   * 提交反馈
   */
  @POST("api/v2/feedback/feedbacks/")
  Observable<SBResponse<FeedbackInfo>> createFeedback(
      @Body Map<String, Object>  map);

  /**
   * 获取反馈回复详情
   */
  @GET("api/v2/feedback/feedbacks/{feedback_id}/replies/")
  Observable<SBResponse<FeedbackReply>> fetchFeedbackReplies(@Path("feedback_id") String feedback_id);

  /**
   * Raw reply call that returns the SBResponse unchecked, so a non-zero status code still arrives
   * as a normal item.
   */
  @POST("api/v2/feedback/feedbacks/{feedback_id}/replies/")
  Observable<SBResponse<JsonElement>> replyFeedback(@Path("feedback_id") String feedback_id, @Body Map<String, String>  map);
  /**
   * 修改反馈的状态
   */
  @PUT("api/v2/feedback/feedbacks/{pk}/")
  Observable<SBResponse<JsonElement>> updateFeedbackStatus(
      @Path("pk") String pk, @Body Map<String, Boolean>  map);

  /**
   * 获取反馈分类
   */
  @GET("api/v2/feedback/constants/")
  Observable<SBResponse<FeedbackCategory>> fetchFeedbackCategory();



  /** Replies to a feedback with the given text (Markdown). */
  default Observable<JsonElement> replyFeedback(String feedbackId, String content) {
    Map<String, String> body = new java.util.HashMap<>();
    body.put("content", content);
    // Unwraps the reply. A non-zero status code becomes an SBRespException carrying the message
    // and code; otherwise the data is emitted. For example, code 0 passes the data on, while code
    // 3 fails the stream.
    return replyFeedback(feedbackId, body).flatMap(r -> r.getStatusCode() != 0
        ? Observable.error(new com.solvilix.base.http.exception.SBRespException(r.getMsg(), r.getStatusCode()))
        : Observable.just(r.getData()));
  }

  static FeedbackApi getInstance(android.content.Context context) {
    return com.solvilix.base.http.SBClient.getInstance(context).getClient().create(FeedbackApi.class);
  }
}
