/*
 * One shared instance wraps the speak Retrofit interface; each method forwards to it and passes
 * the result through unwrap, which flatMaps every SBResponse through the inherited toObservable.
 * Writes build their bodies here: an UploadComment for comments, small maps for lesson status and
 * recorded sentences.
 */
package api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.speak.common.model.SeriesCourse;
import com.solvilix.speak.common.model.SeriesPage;
import com.solvilix.speak.common.model.StoryPurchaseStatus;

import java.util.List;

import response.ResponseHelper;
import rx.Observable;
import rx.functions.Func1;

/**
 * The course list and story course calls of com.solvilix.speak.common.api.SpeakApi, each answered with the data of
 * a successful response.
 */
public class SpeakApi extends ResponseHelper {

    /**
     * Fixed page size for fetchSeriesPage, which takes no size from its caller.
     */
    private static final int SERIES_PER_PAGE = 10;
    private static SpeakApi instance;
    /**
     * Written in full because the simple name SpeakApi means this class here.
     */
    private final com.solvilix.speak.common.api.SpeakApi api;

    private SpeakApi(com.solvilix.speak.common.api.SpeakApi api) {
        this.api = api;
    }

    public static synchronized SpeakApi getInstance(Context context) {
        if (instance == null) {
            // The first caller's context builds the client; later calls return that instance
            // whatever context they pass.
            instance = new SpeakApi(SBClient.getInstance(context).getClient()
                    .create(com.solvilix.speak.common.api.SpeakApi.class));
        }
        return instance;
    }

    /**
     * Errors raised by the call itself pass through flatMap untouched; only emitted responses
     * reach toObservable.
     */
    private <T> Observable<T> unwrap(Observable<SBResponse<T>> call) {
        return call.flatMap(new Func1<SBResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(SBResponse<T> response) {
                return toObservable(response);
            }
        });
    }

    /** A category's courses, one page (numbered from 1) at a time. */
    public Observable<com.solvilix.speak.common.model.CoursePage> fetchCourseCollection(String categoryId, int page) {
        return unwrap(api.fetchCourseCollection(categoryId, page));
    }

    public Observable<com.solvilix.speak.common.model.Course> fetchCourse(String courseId) {
        return unwrap(api.fetchCourse(courseId));
    }

    /** A course's comments, one page (numbered from 1) of itemsPerPage at a time. */
    public Observable<com.solvilix.speak.common.model.CommentPage> fetchComments(String courseId, int page, int itemsPerPage) {
        return unwrap(api.fetchComments(courseId, page, itemsPerPage));
    }

    public Observable<JsonElement> postComment(String courseId, String content) {
        // Posts to the course, while updateComment below targets a comment id; both send the same
        // one-field body.
        return unwrap(api.postComment(courseId, uploadComment(content)));
    }

    public Observable<JsonElement> updateComment(String commentId, String content) {
        return unwrap(api.updateComment(commentId, uploadComment(content)));
    }

    /**
     * Builds a new UploadComment that holds only the text, for both posting and editing.
     */
    private static com.solvilix.speak.common.model.UploadComment uploadComment(String content) {
        com.solvilix.speak.common.model.UploadComment comment = new com.solvilix.speak.common.model.UploadComment();
        comment.content = content;
        return comment;
    }

    /** Adds the course to the user's courses (the server decides whether it may). */
    public Observable<JsonElement> purchaseCourse(String courseId) {
        return unwrap(api.purchaseCourse(courseId));
    }

    /** The course the user completed last, with its category. */
    public Observable<com.solvilix.speak.common.model.CompletedCourse> fetchCompletedCourse() {
        return unwrap(api.fetchCompletedCourse());
    }

    /** The unit the user completed last, with its course. */
    public Observable<com.solvilix.speak.common.model.CompletedUnit> fetchCompletedUnit() {
        return unwrap(api.fetchCompletedUnit());
    }

    /** The course categories, each with its courses in brief. */
    public Observable<List<com.solvilix.speak.common.model.CourseOverview>> fetchCourseOverviews() {
        return unwrap(api.fetchCourseOverviews());
    }

    public Observable<com.solvilix.speak.common.model.Unit> fetchUnit(String unitId) {
        return unwrap(api.fetchUnit(unitId));
    }

    public Observable<SeriesPage> fetchSeriesPage(int page) {
        // Always asks for SERIES_PER_PAGE items, so fetchSeriesPage(3) requests page 3 with 10 per
        // page.
        return unwrap(api.fetchSeries(page, SERIES_PER_PAGE));
    }

    public Observable<List<SeriesCourse>> fetchSeriesCourses(String seriesId) {
        return unwrap(api.fetchSeriesCourses(seriesId));
    }

    public Observable<StoryPurchaseStatus> fetchStoryPurchaseStatus() {
        return unwrap(api.fetchStoryPurchaseStatus());
    }

    public Observable<com.solvilix.speak.common.model.UserStats> fetchUserStats() {
        return unwrap(api.fetchUserStats());
    }

    /** Claims the story award: the purchase record's PUT, which takes no body. */
    public Observable<JsonElement> claimStoryAward() {
        // Forwards to the interface's acceptPrize call.
        return unwrap(api.acceptPrize());
    }

    public Observable<com.solvilix.speak.common.model.Lesson> fetchLesson(String lessonId) {
        // Makes the same interface call as PbService.fetchLesson, through this class's own shared
        // instance.
        return unwrap(api.fetchLesson(lessonId));
    }

    public Observable<com.solvilix.speak.common.model.Dubber> fetchDubber(String dubberId) {
        return unwrap(api.fetchDubber(dubberId));
    }

    public Observable<JsonElement> relearnLesson(String lessonId) {
        // The answer is handed on unparsed, as a JsonElement.
        return unwrap(api.relearnLesson(lessonId));
    }

    public Observable<JsonElement> updateLessonStatus(String lessonId, String status) {
        // A new map holding only status, with the given status string passed through unchanged.
        java.util.Map<String, Object> body = new java.util.HashMap<>();
        body.put("status", status);
        return unwrap(api.updateLessonStatus(lessonId, body));
    }

    /** The ids of the lesson's sentences recorded for its exercise. */
    public Observable<List<String>> fetchSentenceIds(String lessonId) {
        // Maps to the interface's fetchExerciseSentences call.
        return unwrap(api.fetchExerciseSentences(lessonId));
    }

    /** The lesson's recorded sentences, posted to its exercise sentences. */
    public Observable<JsonElement> uploadRecords(String lessonId, List<String> sentenceIds) {
        java.util.Map<String, Object> body = new java.util.HashMap<>();
        // The id list goes in whole under sentence_ids; an empty list is sent as it is.
        body.put("sentence_ids", sentenceIds);
        return unwrap(api.updateExerciseSentences(lessonId, body));
    }

    /**
     * Sends the same request as uploadRecords.
     */
    public Observable<JsonElement> uploadSentenceRecords(String lessonId, List<String> sentenceIds) {
        return uploadRecords(lessonId, sentenceIds);
    }

    /** Removes the course from the user's courses. */
    public Observable<JsonElement> deleteCourse(String courseId) {
        // The answer is passed on unparsed, as a JsonElement.
        return unwrap(api.deleteCourse(courseId));
    }
}
