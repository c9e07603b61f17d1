/*
 * Declares one Retrofit GET that selects questions from several projects, giving a lazy Observable
 * of the wrapped ProjectDetail reply.
 */
package com.solvilix.api.distry.questionnaire;

import com.solvilix.api.questionnaire.model.ProjectDetail;
import com.solvilix.base.http.SBResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface DistryQuestionnaireApi {

  /**
   * The URL is absolute, so Retrofit ignores the client's base URL.
   */
  @GET("https://www.learning-app.example/distry/questionnaire/select/")
  Observable<SBResponse<ProjectDetail>> fetchQuestionsFromProjects(
      @Query("project_ids") String project_ids,
      @Query("quotas") String quotas,
      @Query("random_orders") String randomOrders);
}
