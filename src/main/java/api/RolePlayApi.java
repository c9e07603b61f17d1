/*
 * Wraps the role play Retrofit interface behind one shared instance: every method forwards its
 * arguments to that interface and passes the result through unwrap. The methods that write build
 * their request bodies here, as small maps or a RoleSelect.
 */
package api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.api.roleplay.model.Comment;
import com.solvilix.api.roleplay.model.CommentPage;
import com.solvilix.api.roleplay.model.Course;
import com.solvilix.api.roleplay.model.CoursePage;
import com.solvilix.api.roleplay.model.LessonDetail;
import com.solvilix.api.roleplay.model.LessonPage;
import com.solvilix.api.roleplay.model.LessonRecord;
import com.solvilix.api.roleplay.model.RecommendPage;
import com.solvilix.api.roleplay.model.RecommendStatus;
import com.solvilix.api.roleplay.model.RoleSelect;
import com.solvilix.api.roleplay.model.SeriesCourse;
import com.solvilix.api.roleplay.model.SeriesPage;
import com.solvilix.api.roleplay.model.VotePage;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import response.ResponseHelper;
import rx.Observable;
import rx.functions.Func1;

/**
 * The role play calls of com.solvilix.api.roleplay.RolePlayApi, each answered with the data of a
 * successful response.
 */
public class RolePlayApi extends ResponseHelper {

    private static RolePlayApi instance;
    /**
     * Written in full because this class has the same simple name as the interface it wraps.
     */
    private final com.solvilix.api.roleplay.RolePlayApi api;

    private RolePlayApi(com.solvilix.api.roleplay.RolePlayApi api) {
        this.api = api;
    }

    public static synchronized RolePlayApi getInstance(Context context) {
        // The first caller's context builds the client; later calls return the same instance
        // whatever context they pass.
        if (instance == null) {
            instance = new RolePlayApi(SBClient.getInstance(context).getClient()
                    .create(com.solvilix.api.roleplay.RolePlayApi.class));
        }
        return instance;
    }

    /**
     * Turns each SBResponse into an Observable through the inherited toObservable and flattens it,
     * so every public method emits what that method yields for the response; errors from the call
     * itself pass through unchanged.
     */
    private <T> Observable<T> unwrap(Observable<SBResponse<T>> call) {
        return call.flatMap(new Func1<SBResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(SBResponse<T> response) {
                return toObservable(response);
            }
        });
    }

    /**
     * page and ipp go to the server unchanged; nothing here checks their range.
     */
    public Observable<SeriesPage> fetchSeriesPage(int page, int ipp) {
        return unwrap(api.fetchSeriesPage(page, ipp));
    }

    public Observable<List<SeriesCourse>> fetchSeriesCourse(String seriesId) {
        return unwrap(api.fetchSeriesCourse(seriesId));
    }

    public Observable<CoursePage> fetchMyCourse(int page, int ipp) {
        return unwrap(api.fetchMyCourse(page, ipp));
    }

    public Observable<RecommendPage> fetchRecommendPage(int page, int ipp) {
        return unwrap(api.fetchRecommendPage(page, ipp));
    }

    public Observable<RecommendStatus> fetchRecommendStatus() {
        return unwrap(api.fetchRecommendStatus());
    }

    public Observable<Course> fetchCourse(String courseId) {
        return unwrap(api.fetchCourse(courseId));
    }

    /**
     * Maps to the interface's fetchLessonPage call.
     */
    public Observable<LessonPage> fetchLessons(String courseId, int page, int ipp) {
        return unwrap(api.fetchLessonPage(courseId, page, ipp));
    }

    /**
     * Subscribing and unsubscribing both answer with raw JSON, which callers receive as a
     * JsonElement.
     */
    public Observable<JsonElement> subscribeCourse(String courseId) {
        return unwrap(api.subscribeCourse(courseId));
    }

    public Observable<JsonElement> unsubscribeCourse(String courseId) {
        return unwrap(api.unsubscribeCourse(courseId));
    }

    public Observable<LessonDetail> fetchLessonDetail(String lessonId) {
        return unwrap(api.fetchLessonDetail(lessonId));
    }

    /** The lesson as the given user learnt it. */
    public Observable<LessonDetail> fetchLessonDetail(String lessonId, String userId) {
        // Same call as the one-argument form, with the user id added.
        return unwrap(api.fetchLessonDetail(lessonId, userId));
    }

    /** Sets the role (a dubber of the lesson) the user learns the lesson in. */
    public Observable<JsonElement> selectRole(String lessonId, String roleId) {
        // The role id goes into RoleSelect's dubberId field, the only field set.
        RoleSelect body = new RoleSelect();
        body.dubberId = roleId;
        return unwrap(api.setLessonRole(lessonId, body));
    }

    public Observable<JsonElement> uploadLessonRecord(String lessonId, LessonRecord record) {
        return unwrap(api.uploadLessonRecord(lessonId, record));
    }

    public Observable<Comment> fetchMyComment(String lessonId) {
        return unwrap(api.fetchMyComment(lessonId));
    }

    public Observable<CommentPage> fetchCommentPage(String lessonId, int page, int ipp) {
        return unwrap(api.fetchCommentPage(lessonId, page, ipp));
    }

    public Observable<JsonElement> postComment(String lessonId, String content) {
        // The interface's publishComment takes the body built by contentBody.
        return unwrap(api.publishComment(lessonId, contentBody(content)));
    }

    /** Changes the comment of the given id. */
    public Observable<JsonElement> updateComment(String commentId, String content) {
        return unwrap(api.updateComment(commentId, contentBody(content)));
    }

    /**
     * A new one-entry map on each call, holding the text under content, shared by posting and
     * editing.
     */
    private static Map<String, String> contentBody(String content) {
        Map<String, String> body = new HashMap<>();
        body.put("content", content);
        return body;
    }

    /** Who liked the given user's work on the lesson. */
    public Observable<VotePage> fetchVotes(String lessonId, String userId, int page, int ipp) {
        return unwrap(api.fetchVotePage(lessonId, userId, page, ipp));
    }

    /** Likes the given user's work on the lesson, or takes the like back. */
    public Observable<JsonElement> vote(String lessonId, String userId, boolean votedUp) {
        // The body carries the liked user's id and is_voted_up as the text 1 or 0: votedUp true
        // sends is_voted_up=1, false sends 0.
        Map<String, String> body = new HashMap<>();
        body.put("user_id", userId);
        body.put("is_voted_up", votedUp ? "1" : "0");
        return unwrap(api.updateVote(lessonId, body));
    }
}
