/*
 * Declares the HTTP endpoints the listening client calls, as a Retrofit interface whose methods
 * each return an RxJava Observable of an SBResponse wrapping either a model type or a raw Gson
 * JsonElement. Retrofit builds the request from each annotation: paths fill URL templates, queries
 * are appended to the URL, and fields make a form body when the method is marked FormUrlEncoded.
 * Several methods share one URL and differ only in query arguments or declared response type.
 * Paths starting with a slash resolve from the host root, not from any path in the base URL, while
 * the others are appended to it.
 */
package com.solvilix.speak.common.api;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBResponse;
import com.solvilix.speak.common.model.Article;
import com.solvilix.speak.common.model.Badge;
import com.solvilix.speak.common.model.Book;
import com.solvilix.speak.common.model.BookComment;
import com.solvilix.speak.common.model.HintPrice;
import com.solvilix.speak.common.model.ListenNewsAnswer;
import com.solvilix.speak.common.model.ListenNewsPriceItem;
import com.solvilix.speak.common.model.ListenNewsStatus;
import com.solvilix.speak.common.model.ListenNewsUserQuestion;
import com.solvilix.speak.common.model.ListenNoteBook;
import com.solvilix.speak.common.model.ListenNoteSentence;
import com.solvilix.speak.common.model.NewsArticle;
import com.solvilix.speak.common.model.NewsArticlePage;
import com.solvilix.speak.common.model.NoteDetailPage;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.Questionnaire;
import com.solvilix.speak.common.model.ReportReason;
import com.solvilix.speak.common.model.Review;
import com.solvilix.speak.common.model.SentenceLevel;
import com.solvilix.speak.common.model.SentenceNote;
import com.solvilix.speak.common.model.TestLevel;
import com.solvilix.speak.common.model.Translation;
import com.solvilix.speak.common.model.TranslationPrice;
import com.solvilix.speak.common.model.UserAccStats;
import com.solvilix.speak.common.model.UserArticle;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserBook;
import com.solvilix.speak.common.model.UserHint;
import com.solvilix.speak.common.model.UserLevel;
import com.solvilix.speak.common.model.UserRecord;
import com.solvilix.speak.common.model.UserStats;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ListenApi {

    /**
     * The response stays an untyped JsonElement, so callers parse it themselves. The same URL with
     * a tag query is declared below with a typed list.
     */
    @GET("api/v1/listen/book/")
    Observable<SBResponse<JsonElement>> fetchAllBook();

    @GET("api/v1/listen/book/tags/")
    Observable<SBResponse<JsonElement>> fetchAllBookTags();

    /**
     * Same path as fetchAllBook; Retrofit appends tag as a query parameter and leaves it out when
     * bookTag is null.
     */
    @GET("api/v1/listen/book/")
    Observable<SBResponse<List<Book>>> fetchBookTags(@Query("tag") String bookTag);

    /**
     * Path values are URL-encoded before substitution. A null bookId makes Retrofit throw instead
     * of sending a request.
     */
    @GET("api/v1/listen/book/{book_id}")
    Observable<SBResponse<Book>> fetchBook(@Path("book_id") String bookId);

    @GET("api/v1/listen/article/{article_id}")
    Observable<SBResponse<Article>> fetchArticle(@Path("article_id") String articleId);

    @GET("api/v1/listen/userbook/{book_id}")
    Observable<SBResponse<UserBook>> fetchUserBook(@Path("book_id") String bookId);

    @GET("api/v1/listen/userbook/")
    Observable<SBResponse<List<UserBook>>> fetchAllUserBooks();

    @GET("api/v1/listen/userarticle/{article_id}")
    Observable<SBResponse<UserArticle>> fetchUserArticle(@Path("article_id") String articleId);

    @GET("api/v1/listen/usersentence/{article_id}")
    Observable<SBResponse<List<Review>>> fetchUserSentences(@Path("article_id") String articleId);

    @GET("api/v1/listen/sentence/{sentence_id}")
    Observable<SBResponse<Review>> fetchSentence(@Path("sentence_id") String sentenceId);

    /**
     * The six list fields are sent as separate strings, so entry i of each must describe the same
     * sentence as entry i of ids. A null totalTimes drops the delta_seconds field from the form.
     */
    @PUT("api/v1/listen/usersentence/sync/{article_id}")
    @FormUrlEncoded
    Observable<SBResponse<JsonElement>> syncReview(
            @Field("ids") String sentenceIds,
            @Field("review_status_list") String levels,
            @Field("failed_times_list") String missTimes,
            @Field("correct_ratio_list") String continueCorrect,
            @Field("num_hints_list") String hints,
            @Field("num_score_list") String scores,
            @Field("delta_seconds") Long totalTimes,
            @Path("article_id") String articleId
    );

    @GET("api/v1/listen/userhint/")
    Observable<SBResponse<JsonElement>> fetchHintsLeft();

    @FormUrlEncoded
    @POST("api/v1/listen/userhint/")
    Observable<SBResponse<UserHint>> buyHints(@Field("hint_id") String hintId);

    @GET("api/v1/listen/hint/")
    Observable<SBResponse<List<HintPrice>>> fetchHintPrices();

    /**
     * The trailing slash is part of the template, unlike the userbook and article endpoints above,
     * so both forms must stay as written.
     */
    @GET("api/v1/listen/user_translation/{learning_type}/{object_id}/")
    Observable<SBResponse<Translation>> fetchUserTranslation(@Path("learning_type") String learningType,
                                                             @Path("object_id") String objectId);

    /**
     * pricetypeId is sent under the field name pricepolicy_id; the parameter name has no effect on
     * the request.
     */
    @FormUrlEncoded
    @POST("api/v1/listen/user_translation/")
    Observable<SBResponse<Translation>> buyTranslation(@Field("learning_type") String learningType,
                                                       @Field("pricepolicy_id") String pricetypeId,
                                                       @Field("object_id") String objectId);

    @GET("api/v1/listen/translation_pricepolicy/{learning_type}/{object_id}/")
    Observable<SBResponse<List<TranslationPrice>>> fetchTranslationPrices(@Path("learning_type") String learningType,
                                                                          @Path("object_id") String objectId);

    @PUT("api/v1/listen/userarticle/{article_id}")
    @FormUrlEncoded
    Observable<SBResponse<JsonElement>> resetUserArticle(@Path("article_id") String articleId,
                                                         @Field("action") String action);

    /**
     * Both int queries are always sent, because a primitive can never be null and omitted.
     */
    @GET("api/v1/listen/usernotes/")
    Observable<SBResponse<NoteDetailPage>> fetchSentenceNoteList(@Query("level") int level,
                                                                 @Query("page") int page);

    @GET("api/v1/listen/usernote_levels/")
    Observable<SBResponse<List<ListenNoteSentence>>> fetchSentenceNoteCategoryList();

    @GET("api/v1/listen/usernote_books/")
    Observable<SBResponse<List<ListenNoteBook>>> fetchBookNoteCategoryList();

    /**
     * Shares the usernotes URL with fetchSentenceNoteList but filters by book_id instead of level,
     * and returns the same page type.
     */
    @GET("api/v1/listen/usernotes/")
    Observable<SBResponse<NoteDetailPage>> fetchBookNoteList(@Query("book_id") long bookId,
                                                             @Query("page") int page);

    /**
     * fetchMyNotes, fetchSharedNotes and fetchMyNoteById hit the same URL with the same two
     * queries. Only the noteType value the caller passes, and the declared response type, set them
     * apart.
     */
    @GET("api/v1/listen/note/")
    Observable<SBResponse<List<SentenceNote>>> fetchMyNotes(@Query("sentence_ids") String sentenceIds,
                                                            @Query("note_type") String noteType);

    @GET("api/v1/listen/note/")
    Observable<SBResponse<List<SentenceNote>>> fetchSharedNotes(@Query("sentence_ids") String sentenceIds,
                                                                @Query("note_type") String noteType);

    @FormUrlEncoded
    @POST("api/v1/listen/note/")
    Observable<SBResponse<SentenceNote>> publishSentenceNote(@Field("sentence_id") String sentenceId,
                                                             @Field("content") String content);

    @FormUrlEncoded
    @PUT("api/v1/listen/note/{note_id}")
    Observable<SBResponse<SentenceNote>> updateSentenceNote(@Path("note_id") String noteId,
                                                            @Field("content") String content);

    /**
     * Same request as fetchMyNotes, but the body is left as a raw JsonElement rather than a list
     * of SentenceNote.
     */
    @GET("api/v1/listen/note/")
    Observable<SBResponse<JsonElement>> fetchMyNoteById(@Query("sentence_ids") String sentenceIds,
                                                        @Query("note_type") String noteType);

    @DELETE("api/v1/listen/note/{note_id}")
    Observable<SBResponse<JsonElement>> deleteListenNote(@Path("note_id") long note_id);

    /**
     * Leading slash: this resolves against the host root. The overload below adds a level query to
     * the same URL.
     */
    @GET("/api/v1/listen/userrecord/")
    Observable<SBResponse<UserRecord>> fetchUserRecord();

    @GET("/api/v1/listen/userrecord/")
    Observable<SBResponse<UserRecord>> fetchUserRecord(@Query("level") int level);

    /**
     * The level field is a primitive int, so it is always present in the form body.
     */
    @FormUrlEncoded
    @PUT("/api/v1/listen/userrecord/")
    Observable<SBResponse<UserRecord>> putSentenceLevel(@Field("level") int level);

    /**
     * PUT with no body or fields; Retrofit sends an empty request body for it.
     */
    @PUT("api/v1/listen/userlevel/")
    Observable<SBResponse<JsonElement>> resetSentenceLevel();

    @GET("/api/v1/listen/usersentence/")
    Observable<SBResponse<List<SentenceLevel>>> fetchUserSentenceLevels(@Query("level") String level);

    @GET("/api/v1/listen/userstats/")
    Observable<SBResponse<UserStats>> fetchUserStats();

    @GET("api/v1/listen/badge/{user_id}/")
    Observable<SBResponse<UserBadge>> fetchUserBadge(@Path("user_id") String userId);

    /**
     * The today query is fixed in the URL, so every call sends the same request.
     */
    @GET("api/v1/listen/news/articles/?today=today")
    Observable<SBResponse<NewsArticle>> fetchTodayNewsArticle();

    @GET("api/v1/listen/news/articles/")
    Observable<SBResponse<NewsArticlePage>> fetchNewsArticleList(@Query("page") int index);

    @GET("api/v1/listen/news/articles/{id}/")
    Observable<SBResponse<NewsArticle>> fetchNewsArticleById(@Path("id") long articleId);

    /**
     * This and postListenNewsAnswer use the v2 questionnaire API rather than the v1 listen paths.
     */
    @GET("api/v2/questionnaire/projects/{questionnaire_id}/")
    Observable<SBResponse<Questionnaire>> fetchNewsArticleQuestionList(@Path("questionnaire_id")
                                                                               String questionnaireId);

    /**
     * The body object is serialized by the converter registered on the Retrofit instance, not
     * form-encoded.
     */
    @POST("api/v2/questionnaire/projects/{project_id}/user_project/")
    Observable<SBResponse<ListenNewsAnswer>> postListenNewsAnswer(@Path("project_id") String projectId,
                                                   @Body ListenNewsUserQuestion body);

    @GET("api/v1/listen/news/user_status/")
    Observable<SBResponse<ListenNewsStatus>> fetchListenNewsPurchaseStatus();

    @GET("api/v1/listen/news/policies/")
    Observable<SBResponse<List<ListenNewsPriceItem>>> fetchListenNewsPriceItemList();

    /**
     * The raw Map body is serialized by the registered converter, so its keys become the request's
     * JSON keys unchecked.
     */
    @POST("api/v1/listen/news/buy/")
    Observable<SBResponse<JsonElement>> purchaseListenNews(@Body Map map);

    @GET("api/v1/listen/usernews/")
    Observable<SBResponse<NewsArticlePage>> fetchUserNewsList(@Query("page") int index);

    @GET("api/v1/listen/setting/")
    Observable<SBResponse<TestLevel>> getTestLevel();

    /**
     * The parameter abTest is sent under the form field name ratio. The response is typed as the
     * nested CurrentLevel, not a full TestLevel.
     */
    @PUT("api/v1/listen/setting/")
    @FormUrlEncoded
    Observable<SBResponse<TestLevel.CurrentLevel>> setTestLevel(@Field("ratio") String abTest);

    @GET("api/v1/listen/user_acc_stats/")
    Observable<SBResponse<List<UserAccStats>>> fetchUserAccStats();

    @GET("api/v2/report/reasons/")
    Observable<SBResponse<Page<ReportReason>>> fetchReportReasonList();

    /**
     * Shares its URL template with listMyBookComment and adds only a page query. Which JSON shape
     * the server returns for a comment_type decides which of the two parses.
     */
    @GET("/api/v1/book/comment/{app_name}/{book_id}/{comment_type}/")
    Observable<SBResponse<BookComment>> listBookComments(@Path("app_name") String appName,
                                                         @Path("book_id") String bookId,
                                                         @Path("comment_type") String commentType,
                                                         @Query("page") int page);

    @GET("/api/v1/book/comment/{app_name}/{book_id}/{comment_type}/")
    Observable<SBResponse<BookComment.Comment>> listMyBookComment(@Path("app_name") String appName,
                                                                  @Path("book_id") String bookId,
                                                                  @Path("comment_type") String commentType);

    /**
     * The app name goes into the path while book_id, content and title travel as form fields. A
     * null field is left out of the body.
     */
    @POST("/api/v1/book/comment/{app_name}/")
    @FormUrlEncoded
    Observable<SBResponse<JsonElement>> postBookComment(@Path("app_name") String appName,
                                                             @Field("book_id") String bookId,
                                                             @Field("content") String content,
                                                             @Field("title") String title);

    /**
     * Unlike postBookComment this path has no leading slash, so it is appended to the base URL's
     * path.
     */
    @PUT("api/v1/book/comment/{comment_id}/")
    @FormUrlEncoded
    Observable<SBResponse<JsonElement>> editBookComment(@Path("comment_id") String commentId,
                                                        @Field("content") String content);

    @FormUrlEncoded
    @POST("api/v1/listen/userbook/")
    Observable<SBResponse<JsonElement>> collectBook(@Field("book_id") String bookId);

    /**
     * The same userbook URL takes POST in collectBook and PUT here; only the HTTP method and the
     * typed response set them apart.
     */
    @PUT("/api/v1/listen/userbook/")
    @FormUrlEncoded
    Observable<SBResponse<UserBook>> putActiveBook(@Field("book_id") String bookId);

    /**
     * The bare active query has no value and is sent as is on every call.
     */
    @GET("api/v1/listen/userbook/?active")
    Observable<SBResponse<UserBook>> fetchActiveUserBook();

    @GET("/api/v1/listen/book/level/")
    Observable<SBResponse<List<UserLevel>>> fetchBookLevels();

    /**
     * The fixed code query stays in the URL, and Retrofit appends user_id after it; a null userId
     * omits that parameter.
     */
    @GET("api/v2/badgeer/user_awards/?code=ListenPlans")
    Observable<SBResponse<List<Badge>>> fetchListenPlanBadge(@Query("user_id") String userId);
}
