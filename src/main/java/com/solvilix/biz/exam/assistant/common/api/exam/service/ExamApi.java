/*
 * Wraps the exam assistant's Retrofit service so callers get plain observables of the response
 * data. The private Service describes the HTTP calls; getInstance builds it once from the shared
 * SBClient, and every public method passes its call through unwrap, which flattens each SBResponse
 * with the inherited toObservable. Nothing here picks threads, so callers choose schedulers, and
 * nothing is sent until the returned observable is subscribed.
 */
package com.solvilix.biz.exam.assistant.common.api.exam.service;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingBookPage;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingExam;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingListenBookInfo;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingReadBookInfo;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingSentenceBookInfo;

import java.util.List;

import response.ResponseHelper;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;
import rx.functions.Func1;

/**
 * The exam assistant's training requests (an exam book's training books, the exercise books and
 * their exercises), answered with the data of a successful response. No file gives the paths;
 * they are assumed.
 */
public class ExamApi extends ResponseHelper {

    /**
     * Retrofit turns these annotated methods into requests; path placeholders are filled from the
     * Path arguments and the Query arguments are appended to the address.
     */
    interface Service {
        @GET("api/v1/assistant/books/{book_id}/training_books/")
        Observable<SBResponse<TrainingBookPage>> fetchTrainingBookPage(@Path("book_id") String bookId);

        @GET("api/v1/listen/books/{id}/")
        Observable<SBResponse<TrainingListenBookInfo>> fetchListenBookInfo(@Path("id") long id);

        @GET("api/v1/read/books/{id}/")
        Observable<SBResponse<TrainingReadBookInfo>> fetchReadBookInfo(@Path("id") long id);

        @GET("api/v1/sentence/books/{id}/")
        Observable<SBResponse<TrainingSentenceBookInfo>> fetchSentenceBookInfo(@Path("id") long id);

        /**
         * Sent as the part_type and classification query parameters, for example
         * ?part_type=1&classification=2.
         */
        @GET("api/v1/assistant/books/{book_id}/training_exams/")
        Observable<SBResponse<List<TrainingExam>>> fetchTrainingExams(@Path("book_id") String bookId,
                @Query("part_type") int partType, @Query("classification") int classification);
    }

    /**
     * Built on the first getInstance call and kept for the life of the process.
     */
    private static ExamApi instance;
    private final Service service;

    private ExamApi(Service service) {
        this.service = service;
    }

    /**
     * Synchronized so two threads asking at once cannot build two services; only the first
     * caller's context is used, and later contexts are ignored.
     */
    public static synchronized ExamApi getInstance(Context context) {
        if (instance == null) {
            instance = new ExamApi(SBClient.getInstance(context).getClient().create(Service.class));
        }
        return instance;
    }

    /**
     * Every request goes through here, so a change in how an SBResponse becomes data or an error
     * applies to all of them.
     */
    private <T> Observable<T> unwrap(Observable<SBResponse<T>> call) {
        return call.flatMap(new Func1<SBResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(SBResponse<T> response) {
                return toObservable(response);
            }
        });
    }

    public Observable<TrainingBookPage> fetchTrainingBookPage(String bookId) {
        return unwrap(service.fetchTrainingBookPage(bookId));
    }

    public Observable<TrainingListenBookInfo> fetchListenBookInfo(long id) {
        return unwrap(service.fetchListenBookInfo(id));
    }

    public Observable<TrainingReadBookInfo> fetchReadBookInfo(long id) {
        return unwrap(service.fetchReadBookInfo(id));
    }

    public Observable<TrainingSentenceBookInfo> fetchSentenceBookInfo(long id) {
        return unwrap(service.fetchSentenceBookInfo(id));
    }

    /** The book's exercises of a part type (1 listening, 2 reading) and classification (1 or 2). */
    public Observable<List<TrainingExam>> fetchTrainingExams(String bookId, int partType, int classification) {
        return unwrap(service.fetchTrainingExams(bookId, partType, classification));
    }
}
