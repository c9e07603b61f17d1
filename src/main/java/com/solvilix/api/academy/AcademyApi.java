/*
 * Declares the academy endpoints as a Retrofit interface. Each method returns an RxJava Observable
 * of SBResponse, with its String argument filled into the {id} path segment.
 */
package com.solvilix.api.academy;

import com.google.gson.JsonElement;
import com.solvilix.api.academy.model.Academy;
import com.solvilix.api.academy.model.Lecture;
import com.solvilix.api.academy.model.LiveToken;
import com.solvilix.base.http.SBResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface AcademyApi {

  @GET("api/v2/academy/sections/{id}/")
  Observable<SBResponse<Academy>> fetchAcademyLearning(@Path("id") String academyId);

  /**
   * The params map is sent as the request body, and the reply payload is left untyped as a
   * JsonElement.
   */
  @PUT("api/v2/academy/sections/{id}/learning/")
  Observable<SBResponse<JsonElement>> updateAcademyLearning(@Path("id") String academyId, @Body Map<String, Long> params);

  @GET("api/v2/academy/lectures/{id}/")
  Observable<SBResponse<Lecture>> fetchLecture(@Path("id") String lectureId);

  @GET("api/v2/academy/lectures/{id}/token/")
  Observable<SBResponse<LiveToken>> fetchLiveToken(@Path("id") String lectureId);

}
