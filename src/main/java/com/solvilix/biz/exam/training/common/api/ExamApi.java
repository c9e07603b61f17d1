/*
 * Gives the exam screens one shared object for calling the exam endpoints. getInstance builds a
 * Retrofit service from the shared HTTP client on its first call and hands back that same instance
 * from then on. Each public method calls the matching Service endpoint and passes the result
 * through unwrap, which turns each response envelope into the Observable that ResponseHelper's
 * toObservable makes of it. As with Retrofit's Rx calls, nothing goes over the network until the
 * returned Observable is subscribed.
 */
package com.solvilix.biz.exam.training.common.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.exam.training.sdk.Exam;
import com.solvilix.biz.exam.training.sdk.ExamPart;
import com.solvilix.biz.exam.training.sdk.Section;
import com.solvilix.biz.exam.training.sdk.SectionBrief;

import java.util.List;
import java.util.Map;

import response.ResponseHelper;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import rx.Observable;
import rx.functions.Func1;

/**
 * The exam assistant's calls (exams, their parts, sections, scores), each answered with the data of
 * a successful response. No file gives the server paths; they are assumed after the part page's
 * address (assistant/exams/{exam}/examParts/{part}).
 */
public class ExamApi extends ResponseHelper {

    interface Service {
        @GET("api/v1/assistant/exams/")
        Observable<SBResponse<List<Exam>>> getExams();

        @GET("api/v1/assistant/exams/{exam_id}/")
        Observable<SBResponse<Exam>> fetchExam(@Path("exam_id") String examId);

        @GET("api/v1/assistant/exams/{exam_id}/examParts/")
        Observable<SBResponse<List<ExamPart>>> fetchExamParts(@Path("exam_id") String examId);

        @GET("api/v1/assistant/exams/{exam_id}/examParts/{part_id}/sections/")
        Observable<SBResponse<List<SectionBrief>>> fetchSectionBriefs(@Path("exam_id") String examId, @Path("part_id") String partId);

        @GET("api/v1/assistant/sections/{section_id}/")
        Observable<SBResponse<Section>> fetchSection(@Path("section_id") String sectionId);

        /**
         * The map of names to float values is sent as the request body.
         */
        @POST("api/v1/assistant/sections/{section_id}/score/")
        Observable<SBResponse<JsonElement>> submitScore(@Path("section_id") String sectionId, @Body Map<String, Float> body);

        @POST("api/v1/assistant/sections/{section_id}/answers/")
        Observable<SBResponse<JsonElement>> submitAnswers(@Path("section_id") String sectionId, @Body Map body);

        /**
         * The reset is keyed by the part id alone, with no exam id, and uses PUT.
         */
        @PUT("api/v1/assistant/examParts/{part_id}/reset/")
        Observable<SBResponse<JsonElement>> resetExamPart(@Path("part_id") String partId);
    }

    /**
     * Set once by the first getInstance call and kept for the rest of the process.
     */
    private static ExamApi instance;
    private final Service service;

    private ExamApi(Service service) {
        this.service = service;
    }

    /**
     * Synchronized, so two threads cannot both create a service; the context is used only on the
     * first call, and later callers' contexts are ignored.
     */
    public static synchronized ExamApi getInstance(Context context) {
        if (instance == null) {
            instance = new ExamApi(SBClient.getInstance(context).getClient().create(Service.class));
        }
        return instance;
    }

    /**
     * flatMap replaces each response with the Observable toObservable makes of it; errors from the
     * call itself pass through unchanged.
     */
    private <T> Observable<T> unwrap(Observable<SBResponse<T>> call) {
        return call.flatMap(new Func1<SBResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(SBResponse<T> response) {
                return toObservable(response);
            }
        });
    }

    public Observable<List<Exam>> getExams() {
        return unwrap(service.getExams());
    }

    public Observable<Exam> fetchExam(String examId) {
        return unwrap(service.fetchExam(examId));
    }

    public Observable<List<ExamPart>> fetchExamParts(String examId) {
        return unwrap(service.fetchExamParts(examId));
    }

    /**
     * Both the exam id and the part id are needed, since the part's sections sit under its exam in
     * the path.
     */
    public Observable<List<SectionBrief>> fetchSectionBriefs(String examId, String partId) {
        return unwrap(service.fetchSectionBriefs(examId, partId));
    }

    public Observable<Section> fetchSection(String sectionId) {
        return unwrap(service.fetchSection(sectionId));
    }

    public Observable<JsonElement> submitScore(String sectionId, Map<String, Float> params) {
        return unwrap(service.submitScore(sectionId, params));
    }

    /**
     * The untyped map is sent as the body exactly as given.
     */
    public Observable<JsonElement> submitAnswers(String sectionId, Map params) {
        return unwrap(service.submitAnswers(sectionId, params));
    }

    public Observable<JsonElement> resetExamPart(String partId) {
        return unwrap(service.resetExamPart(partId));
    }
}
