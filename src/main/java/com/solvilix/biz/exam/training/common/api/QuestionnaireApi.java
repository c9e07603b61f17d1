/*
 * Fetches a questionnaire by its project id and uploads the user's choices for it, following the
 * same pattern as the exam calls. getInstance builds the Retrofit service from the shared client
 * once and returns that instance from then on. Each call's response envelope goes through unwrap,
 * so subscribers get the Observable that toObservable makes of it, and nothing is sent before
 * subscription.
 */
package com.solvilix.biz.exam.training.common.api;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.exam.training.sdk.Questionnaire;
import com.solvilix.biz.exam.training.sdk.QuestionnaireUploadData;

import response.ResponseHelper;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;
import rx.functions.Func1;

/**
 * An exam section's questionnaire (its questions) and the upload of the user's choices, answered
 * with the data of a successful response. The upload path is the one
 * {@link com.solvilix.api.questionnaire.QuestionnaireApi} posts to; the fetch path beside it is
 * assumed.
 */
public class QuestionnaireApi extends ResponseHelper {

    interface Service {
        @GET("api/v2/questionnaire/projects/{id}/")
        Observable<SBResponse<Questionnaire>> fetchQuestionnaire(@Path("id") String projectId);

        /**
         * The upload's answer is the user's project record, not the whole questionnaire.
         */
        @POST("api/v2/questionnaire/projects/{id}/user_project/")
        Observable<SBResponse<Questionnaire.UserProject>> submitQuestionnaire(@Path("id") String projectId, @Body QuestionnaireUploadData body);
    }

    private static QuestionnaireApi instance;
    private final Service service;

    private QuestionnaireApi(Service service) {
        this.service = service;
    }

    /**
     * Synchronized, so only one instance is created; the context matters only on the first call.
     */
    public static synchronized QuestionnaireApi getInstance(Context context) {
        if (instance == null) {
            instance = new QuestionnaireApi(SBClient.getInstance(context).getClient().create(Service.class));
        }
        return instance;
    }

    /**
     * flatMap swaps each response for toObservable's result, and errors from the call pass through
     * unchanged.
     */
    private <T> Observable<T> unwrap(Observable<SBResponse<T>> call) {
        return call.flatMap(new Func1<SBResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(SBResponse<T> response) {
                return toObservable(response);
            }
        });
    }

    public Observable<Questionnaire> fetchQuestionnaire(String projectId) {
        return unwrap(service.fetchQuestionnaire(projectId));
    }

    /**
     * The same project id must be given as in the fetch, since both paths are keyed by it.
     */
    public Observable<Questionnaire.UserProject> submitQuestionnaire(String projectId, QuestionnaireUploadData data) {
        return unwrap(service.submitQuestionnaire(projectId, data));
    }
}
