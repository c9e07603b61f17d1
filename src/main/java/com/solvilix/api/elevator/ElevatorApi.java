/*
 * Declares the Retrofit endpoints for elevator trainings. They read a training's stat, parts and
 * check-in status, read a task or collection detail, and post answers to either for a TaskScore.
 * Paths are relative, so they resolve against the base URL of the Retrofit client that builds this
 * interface. Each reply arrives wrapped in SBResponse.
 */
package com.solvilix.api.elevator;

import com.solvilix.api.elevator.model.CheckinStatus;
import com.solvilix.api.elevator.model.CollectionDetail;
import com.solvilix.api.elevator.model.PartInfo;
import com.solvilix.api.elevator.model.TaskDetail;
import com.solvilix.api.elevator.model.TaskScore;
import com.solvilix.api.elevator.model.TrainingStat;
import com.solvilix.base.http.SBResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Each call returns a lazy Observable stream, so nothing is sent until a subscriber attaches.
 */
public interface ElevatorApi {
  @GET("api/v2/elevator/tasks/{id}/")
  Observable<SBResponse<TaskDetail>> fetchTaskDetail(
      @Path("id") String id);

  /**
   * Posts the map as the request body to the same path that fetchTaskDetail reads and maps the
   * reply to a TaskScore.
   */
  @POST("api/v2/elevator/tasks/{id}/")
  Observable<SBResponse<TaskScore>> commitTask(
      @Path("id") String objectId,
      @Body Map<String, Object> data);

  @POST("api/v2/elevator/collections/{id}/")
  Observable<SBResponse<TaskScore>> commitCollections(
      @Path("id") String objectId,
      @Body Map<String, Object> data);

  @GET("api/v2/elevator/trainings/{id}/stat/")
  Observable<SBResponse<TrainingStat>> fetchTrainingStat(@Path("id") String id);

  @GET("api/v2/elevator/trainings/{id}/parts/")
  Observable<SBResponse<List<PartInfo>>> fetchPartsInfo(@Path("id") String id);

  /**
   * Sends a POST with no body to the task path without its trailing slash and maps the reply to a
   * TaskScore.
   */
  @POST("api/v2/elevator/tasks/{id}")
  Observable<SBResponse<TaskScore>> fetchTaskScore(@Path("id") String id);

  @GET("api/v2/elevator/collections/{id}/")
  Observable<SBResponse<CollectionDetail>> fetchCollectionDetail(@Path("id") String id);

  @GET("api/v2/elevator/trainings/{id}/checkin_status/")
  Observable<SBResponse<CheckinStatus>> fetchCheckinStatus(@Path("id") String id);
}
