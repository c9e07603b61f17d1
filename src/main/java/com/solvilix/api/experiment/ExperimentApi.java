/*
 * Declares one Retrofit GET that lists user experiment records, each pairing an experiment with a
 * group.
 */
package com.solvilix.api.experiment;

import com.solvilix.api.experiment.model.UserExperiment;
import com.solvilix.base.http.SBResponse;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 实验相关 API
 */
public interface ExperimentApi {

  @GET("api/v2/experiment/user_experiment/")
  Observable<SBResponse<List<UserExperiment>>> fetchUserExperiment();
}
