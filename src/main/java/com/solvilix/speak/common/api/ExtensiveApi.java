/*
 * Declares the Retrofit endpoints behind the app's course, lesson, listening, speaking, vocabulary
 * and check-in features, plus the Gson-mapped request and response bodies nested inside the
 * interface. Each method returns an RxJava 1 Observable, so a request is only sent when a caller
 * subscribes. The result comes back as a parsed model, as a raw JsonElement, or as Void when only
 * success matters. Paths that start with a slash resolve from the host root, while those without
 * one resolve against the base URL's own path, so the two forms can reach different URLs.
 */
package com.solvilix.speak.common.api;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.solvilix.api.vocabularybook.model.Vocabulary;
import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.speak.common.model.CategoryCourse;
import com.solvilix.speak.common.model.DailySpeakTrainProgress;
import com.solvilix.speak.common.model.ExtensiveCategory;
import com.solvilix.speak.common.model.ExtensiveLesson;
import com.solvilix.speak.common.model.ExtensiveSection;
import com.solvilix.speak.common.model.ExtensiveSpeakTrainProgress;
import com.solvilix.speak.common.model.ExtensiveTrainProgress;
import com.solvilix.speak.common.model.HomeWebTab;
import com.solvilix.speak.common.model.LessonTag;
import com.solvilix.speak.common.model.ListenChallengeRecords;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.ProfileQuestion;
import com.solvilix.speak.common.model.Promotion;
import com.solvilix.speak.common.model.RecommendAlbum;
import com.solvilix.speak.common.model.PrilaViaInfo;
import com.solvilix.speak.common.model.SlimUserLesson;
import com.solvilix.speak.common.model.SpeakSentenceRecord;
import com.solvilix.speak.common.model.SpeakUserSetting;
import com.solvilix.speak.common.model.SpokenChallengeDetail;
import com.solvilix.speak.common.model.UserCourse;
import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.common.model.UserDailySummary;
import com.solvilix.speak.common.model.UserFavorite;
import com.solvilix.speak.common.model.UserLessonList;
import com.solvilix.speak.common.model.UserSetting;
import com.solvilix.speak.common.model.UserSummary;
import com.solvilix.speak.common.model.VipBannerInfo;
import com.solvilix.speak.common.model.WrapperHomeRecommendItem;
import com.solvilix.speak.home.styles.HomePageStyle;
import com.solvilix.speak.home.user.adapter.UserHistoryRvAdapter;
import com.solvilix.speak.learning.extensive.crosslearning.VocabBaseApi$EncryptedData;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ExtensiveApi {

    /*
        section & category start at here
     */
    @GET("/crescent/sections")
    Observable<Page<ExtensiveSection>> fetchSections();

    /**
     * Filters categories by the section_id parameter; Retrofit leaves a null sectionId out of the
     * URL entirely rather than sending an empty value.
     */
    @GET("/crescent/categories")
    Observable<Page<ExtensiveCategory>> fetchCategories(@Query("section_id") String sectionId);
    /*
        section & category end at here
     */

    @GET("/crescent/courses")
    Observable<Page<CategoryCourse>> fetchCourses(@Query("page") int page, @Query("ipp") int ipp,
        @Query("category_id") String categoryId);

    /**
     * The course id is substituted into the path and URL-encoded by Retrofit, so ids containing
     * reserved characters still form a valid URL.
     */
    @GET("/crescent/courses/{id}")
    Observable<CategoryCourse> fetchCourse(@Path("id") String id);

    /**
     * Returns only the course's lesson ids, wrapped in LessonIdsResponse, rather than full lesson
     * objects.
     */
    @GET("/crescent/courses/{id}/lesson_ids")
    Observable<LessonIdsResponse> fetchCoursePreview(@Path("id") String id);

    /**
     * This path has no leading slash, so it resolves under the base URL's path instead of the host
     * root used by the /crescent routes above.
     */
    @GET("crescent/user/oral_exercises/{id}")
    Observable<DailySpeakLesson> fetchDailySpeakLesson(@Path("id") String id);

    /**
     * Reads the recorded sentences of a daily oral exercise from the same path that
     * uploadDailySpeakSentenceRecord posts to.
     */
    @GET("crescent/user/oral_exercises/{id}/sentences")
    Observable<Page<SpeakSentenceRecord>> fetchDailySpeakRecord(@Path("id") String id);

    /**
     * Posts one DailySpeakTrainProgress to the exercise's sentence path; the reply is kept as a
     * raw JsonElement rather than mapped to a model.
     */
    @POST("crescent/user/oral_exercises/{id}/sentences")
    Observable<JsonElement> uploadDailySpeakSentenceRecord(@Path("id") String id,
        @Body DailySpeakTrainProgress body);

    /*
        Course end at here
     */

    @GET("/crescent/user/courses/subscribed")
    Observable<Page<UserCourse>> fetchUserCourses(@Query("page") int page, @Query("ipp") int ipp);

    /**
     * Returns the slim per-user view of one course, not the full UserCourse items listed by
     * fetchUserCourses.
     */
    @GET("/crescent/user/courses/{id}")
    Observable<UserCourseSlim> fetchUserCourse(@Path("id") String id);

    /**
     * The subscription body is a free-form string map, so its key names are set by callers rather
     * than by a typed model.
     */
    @POST("/crescent/user/courses/subscribed")
    Observable<Void> createUserCourse(@Body Map<String, String> body);

    /**
     * Deletes a single subscription, with the course id placed in the path.
     */
    @DELETE("/crescent/user/courses/{course_id}/subscribed")
    Observable<Void> deleteUserCourse(@Path("course_id") String courseId);

    /**
     * The bulk form packs several ids into one course_ids query string; the separator is left to
     * the caller.
     */
    @DELETE("/crescent/user/courses/subscribed")
    Observable<Void> deleteUserCourses(@Query("course_ids") String courseIds);

    /**
     * Sends the study mode as an untyped map; fetchCourseLearnStatus reads the resulting studyMode
     * back as an int.
     */
    @POST("crescent/user/courses/{id}/study_mode")
    Observable<JsonElement> submitReviewMode(@Path("id") String id,
        @Body Map<String, Object> body);

    @GET("crescent/user/courses/{id}/current_lesson")
    Observable<CourseLearnStatus> fetchCourseLearnStatus(@Path("id") String id);

    /**
     * Marks a lesson finished with a string map body; an Observable<Void> gives no body back, only
     * success or error.
     */
    @POST("/crescent/user/lessons/finished")
    Observable<Void> postUserLessonFinished(@Body Map<String, String> body);

    /**
     * Sends a UsedTimeReq, which carries a duration and a mode.
     */
    @POST("/planet/user/used_time")
    Observable<UserDailySummary> uploadUserUsedTime(@Body UsedTimeReq body);

    /**
     * Overload of the same endpoint that sends start and end strings instead, with usedTime fixed
     * at 0; the debug parameter is omitted when null.
     */
    @POST("/planet/user/used_time")
    Observable<UserDailySummary> uploadUserUsedTime(@Body UsedTimeReqV2 body,
        @Query("debug") String debug);

    /**
     * Paged lesson list filtered by course and lesson tag; locate is sent as the text true or
     * false.
     */
    @GET("/crescent/user/lessons")
    Observable<UserLessonList> fetchUserLessons(
        @Query("course_id") String courseId,
        @Query("lesson_tag_id") String lessonTagId,
        @Query("locate") boolean locate,
        @Query("page") int page,
        @Query("ipp") int ipp);

    /**
     * History pages are parsed straight into the adapter's LessonViewModel, so renaming that
     * class's fields changes the JSON mapping.
     */
    @GET("/crescent/user/lessons/history")
    Observable<Page<UserHistoryRvAdapter.LessonViewModel>> fetchUserHistoryLessons(
        @Query("page") int page, @Query("ipp") int ipp);

    /**
     * Shares its Java name with the paged lesson query above but uses a different route and
     * returns slim lessons for ids packed into one lesson_ids string; the argument list decides
     * which overload is called.
     */
    @GET("/listen/user/lessons")
    Observable<Page<SlimUserLesson>> fetchUserLessons(@Query("lesson_ids") String lessonIds);

    @GET("/crescent/user/lessons/collected")
    Observable<Page<UserFavorite>> fetchUserCollectedLessons(@Query("page") int page,
        @Query("ipp") int ipp);

    /**
     * Collected lessons are added and bulk-removed under /polaris, while listing and single
     * removal use /crescent.
     */
    @DELETE("/polaris/user/lessons/collected")
    Observable<Void> deleteUserCollectedLessons(@Query("lesson_ids") String lessonIds);

    @POST("/polaris/user/lessons/collected")
    Observable<Void> postLessonCollected(@Body Map<String, String> body);

    @DELETE("/crescent/user/lessons/{lesson_id}/collected")
    Observable<Void> deleteUserLessonCollected(@Path("lesson_id") String lessonId);

    /**
     * Lesson content comes back as VocabBaseApi$EncryptedData rather than as lesson models, so
     * callers must unwrap it before use.
     */
    @GET("/crescent/user/lessons/{id}/content")
    Observable<VocabBaseApi$EncryptedData> fetchUserLessonProt(@Path("id") String id);

    /**
     * Same wrapped response type as the lesson content; mode is sent as an int query parameter.
     */
    @GET("/crescent/user/lessons/{id}/training_sentences")
    Observable<VocabBaseApi$EncryptedData> fetchSentenceTrainProt(
        @Path("id") String id,
        @Query("mode") int mode);

    @GET("/crescent/user/lessons/{lesson_id}/speak_training/records")
    Observable<Page<SpeakSentenceRecord>> fetchLessonSpeakRecords(
        @Path("lesson_id") String lessonId);

    /**
     * Relative path; the lesson id fills the path, and SpeakTrialBalance is returned.
     */
    @GET("crescent/user/lessons/{id}/oral_trial/balance")
    Observable<SpeakTrialBalance> fetchSpeakTrialBalance(@Path("id") String lessonId);

    /*
        监听跟读产生的Record
     */
    @GET("/crescent/user/lessons/{id}/speak_training")
    Observable<ExtensiveSpeakTrainProgress> fetchSpeakTrainProgress(@Path("id") String id);

    /**
     * Uploads progress with PUT and returns an ExtensiveSpeakTrainProgress, giving the caller the
     * server's copy of the record.
     */
    @PUT("/crescent/user/lessons/{id}/speak_training")
    Observable<ExtensiveSpeakTrainProgress> uploadSpeakTrainProgress(
        @Path("id") String id,
        @Body ExtensiveSpeakTrainProgress body);

    /*
        听力理解产生的Record
     */
    @GET("/crescent/user/lessons/{id}/listen_training")
    Observable<ExtensiveTrainProgress> fetchExtensiveTrainProcess(
        @Path("id") String id);

    /**
     * The upload body is a ProcessQuery holding only a mode and a process value, not the full
     * ExtensiveTrainProgress returned by the GET.
     */
    @PUT("/crescent/user/lessons/{id}/listen_training")
    Observable<ExtensiveTrainProgress> uploadUserTrainProcess(
        @Path("id") String id,
        @Body ProcessQuery body);

    @GET("/crescent/dictations/{id}")
    Observable<Dictation> fetchDictation(@Path("id") String id);

    /**
     * Posts a DictationAnswer for the dictation id in the path; the result is left as raw JSON.
     */
    @POST("/crescent/user/dictations/{id}/check")
    Observable<JsonElement> checkDictation(@Path("id") String id, @Body DictationAnswer answer);

    /*
        细粒度的lesson列表过滤
     */
    @GET("/crescent/lesson_tags")
    Observable<Page<LessonTag>> fetchLessonTags(@Query("course_id") String courseId);

    @GET("/planet/user/summary/daily")
    Observable<UserDailySummary> fetchUserDailySummary();

    /*
        User本周听lesson的情况
     */
    @GET("/planet/user/summary/current_week")
    Observable<UserWeekSummary> fetchUserWeekSummary();

    /**
     * Returns a page of daily summaries for the week, unlike current_week, which returns only
     * totals.
     */
    @GET("/listen/user/summary/weekly")
    Observable<Page<UserDailySummary>> fetchUserWeeklySummary();

    /*
        trains相关设置: start at here
     */
    @GET("/planet/user/settings/listen")
    Observable<UserSetting> fetchUserTrainSetting();

    /**
     * Listen settings are read and written through the same path and the same UserSetting model.
     */
    @PUT("/planet/user/settings/listen")
    Observable<UserSetting> uploadUserTrainSetting(@Body UserSetting body);
    /*
        trains相关设置: end at here
     */

    /*
        跟读相关设置: start at here
     */
    @GET("/planet/user/settings/speak")
    Observable<SpeakUserSetting> fetchUserSpeakSetting();

    /**
     * Speak settings follow the same read/write pairing with SpeakUserSetting.
     */
    @PUT("/planet/user/settings/speak")
    Observable<SpeakUserSetting> uploadUserSpeakSetting(@Body SpeakUserSetting body);
    /*
        跟读相关设置: end at here
     */

    @GET("/crescent/user/sentences/collected")
    Observable<Page<LikeSentence>> fetchLikeSentences(@Query("page") int page,
        @Query("ipp") int ipp);

    /**
     * Overload that lists one lesson's liked sentences by path id, without paging parameters.
     */
    @GET("/crescent/user/lessons/{id}/sentences/collected")
    Observable<Page<LikeSentence>> fetchLikeSentences(@Path("id") String lessonId);

    @GET("/planet/user/summary")
    Observable<UserSummary> fetchUserSummary();

    /**
     * Check-in is a bodiless POST; the result is raw JSON.
     */
    @POST("/listen/user/checkin")
    Observable<JsonElement> postListenCheckIn();

    @GET("/listening/extensiveness/recommends")
    Observable<RecommendAlbum> fetchRecommend();

    /**
     * Reports back for the renewal popup whose id came from fetchRenewalAd.
     */
    @POST("meteor/user/renewal_popup/{id}/callback")
    Observable<JsonElement> updateRenewalAd(@Path("id") String id);

    @GET("meteor/user/renewal_popup")
    Observable<RenewalAd> fetchRenewalAd();

    @GET("/listening/user/challenge")
    Observable<ListenChallengeRecords> fetchListenChallengeRecords();

    /**
     * Uses PATCH with a ChallengeQuery of mode and target, and returns the updated challenge
     * records.
     */
    @PATCH("/listening/user/challenge")
    Observable<ListenChallengeRecords> getChallengeAward(@Body ChallengeQuery body);

    @GET("crescent/user/annotation_level")
    Observable<AnnotationLevel> fetchVocabLevel();

    /**
     * The level is sent as a string map; fetchVocabLevel reads it back as AnnotationLevel.levelId.
     */
    @PUT("crescent/user/annotation_level")
    Observable<JsonElement> updateVocabLevel(@Body Map<String, String> body);

    /**
     * Returns a bare JSON array, not a Page wrapper.
     */
    @GET("/crescent/vocab_levels")
    Observable<List<VocabLevel>> fetchVocabLevels();

    @GET("crescent/lessons/export/balance")
    Observable<PdfExportRemainTimes> fetchPdfExportRemainTimes();

    @GET("/listening/extensiveness/lessons/{lesson_id}")
    Observable<ExtensiveLesson> fetchLesson(@Path("lesson_id") String lessonId);

    @GET("crescent/homepage/immersive/config")
    Observable<HomePageConfig> fetchHomePageConfig();

    @GET("crescent/homepage/settings")
    Observable<HomePageSettings> fetchHomeWebUrl();

    @GET("/meteor/display_tabs")
    Observable<Page<HomeWebTab>> fetchDisplayTabs();

    @GET("/crescent/homepage/albums")
    Observable<Page<WrapperHomeRecommendItem>> fetchHomeAlbumRecommends();

    @GET("/listening/extensiveness/lesson_intro")
    Observable<VipBannerInfo> fetchExtensiveLessonIntro();

    @GET("/meteor/promotion")
    Observable<Promotion> fetchPromotion(@Query("section_id") String sectionId);

    /**
     * A liked sentence is added with a map body but removed by the lesson_id plus sequence query
     * pair, so that pair identifies the sentence.
     */
    @POST("/crescent/user/sentences/collected")
    Observable<JsonElement> likeSentence(@Body Map<String, Object> body);

    @DELETE("/crescent/user/sentences/collected")
    Observable<JsonElement> unlikeSentence(@Query("lesson_id") String lessonId,
        @Query("sequence") int sequence);

    /**
     * The returned lessonId may be null, so callers must check it before using it.
     */
    @GET("crescent/user/hotspots/next")
    Observable<ExtensiveNextHotspot> fetchNextHotspot(@Query("lesson_id") String lessonId);

    @POST("crescent/user/lessons/{id}/sentences/oral_trial")
    Observable<JsonElement> markSentenceTried(@Path("id") String lessonId,
        @Body Map<String, Object> body);

    /**
     * Questions are filtered by an int position; answers go back through postProfileAnswers.
     */
    @GET("/planet/user/questions")
    Observable<Page<ProfileQuestion>> fetchProfileQuestions(@Query("position") int position);

    @GET("/pulsar/spoken/challenge/{challenge_id}")
    Observable<SpokenChallengeDetail> fetchChallengeDetail(@Path("challenge_id") String challengeId);

    @POST("/planet/user/answer")
    Observable<JsonElement> postProfileAnswers(@Body ProfileAnswerQuery body);

    @POST("/pulsar/spoken/challenge/activity/complete")
    Observable<JsonElement> completeChallengeActivity(@Body ChallengeActivityCompleteQuery body);

    /**
     * Uploads one PhonemeTrainingBody against the vocab id in the path.
     */
    @POST("crescent/user/vocabs/{id}/speak_training")
    Observable<JsonElement> uploadPhonemeTrainingBody(@Path("id") String vocabId,
        @Body PhonemeTrainingBody body);

    @GET("crescent/user/phonemes/items")
    Observable<Page<Phoneme>> fetchPhonemes(@Query("status") int status);

    @GET("crescent/user/phonemes/{id}/practice")
    Observable<PhonemeReview> fetchPhonemeReview(@Path("id") String id);

    /**
     * Check-in status and the check-in settings endpoints share the CheckInSetting model, so
     * fields that one response leaves out keep their Java defaults.
     */
    @GET("/planet/user/checkin/status")
    Observable<CheckInSetting> fetchCheckInStatus();

    @GET("/planet/user/settings/checkin")
    Observable<CheckInSetting> fetchCheckInSetting();

    @PUT("/planet/user/settings/checkin")
    Observable<CheckInSetting> updateCheckInSetting(@Body CheckInSetting setting);

    @GET("/listening/user/sentence_rank")
    Observable<PrilaViaInfo> fetchPrilaVia();

    @Keep
    class LessonIdsResponse {
        public List<String> ids;
    }

    @Keep
    class DailySpeakLesson {
        public String id;
        public String cover;
        public String enTitle;
        public String cnTitle;
        public int duration;
        public int wordsCount;
        public int wordsDensity;
        public int sentencesCount;
        public boolean isFreeTrial;
        public List<DailySpeakSentence> sentences;
    }

    @Keep
    class DailySpeakSentence {
        public int sequence;
        public String content;
        public String audio;
        public String translation;
        /**
         * Timings are kept as strings here, unlike the long times in ExplanationSentence.
         */
        public String start;
        public String end;
        public String spokenReferenceContent;
        public boolean sentenceAssessmentMode;
    }

    @Keep
    class Phoneme {

    }

    @Keep
    class PhonemeReview {
        public String phonemeId;

        public String phoneme;

        public String internationalPhonetic;

        public String noteContent;

        public String video;

        public List<PhonemeVocab> vocabs;
    }

    @Keep
    class PhonemeVocab {
        public String vocabId;

        /**
         * Same VocabSenses shape that VocabExplanation uses.
         */
        public VocabSenses vocabWithSenses;
    }

    @Keep
    class PhonemeTrainingBody {

        public String userAudioKey;

        /**
         * The assessment result travels as an opaque string alongside the int score.
         */
        public String evalResult;

        public int score;

    }

    @Keep
    class ExtensiveNextHotspot {
        @Nullable
        public String lessonId;
    }

    @Keep
    class ExplanationSentence {
        public String audio;
        public String taggedSentence;
        public String translation;
        public int sequence;
        public long startTime;
        public long endTime;
    }

    @Keep
    class UsedTimeReq {
        /**
         * The fields are final and set only by the constructor, so a request body cannot change
         * after it is built.
         */
        public final long usedTime;
        public final int mode;

        public UsedTimeReq(long usedTime, int mode) {
            this.usedTime = usedTime;
            this.mode = mode;
        }
    }

    @Keep
    class UsedTimeReqV2 {
        public final String startTime;
        public final String endTime;
        public final int mode;
        public final long usedTime;

        /**
         * usedTime is always 0 here; the span is carried by the two time strings, in whatever
         * format the caller chooses.
         */
        public UsedTimeReqV2(String startTime, String endTime, int mode) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.mode = mode;
            this.usedTime = 0;
        }
    }

    @Keep
    class VocabExplanations {
        public String title;
        /**
         * The JSON key objects maps to the explanations field.
         */
        @SerializedName("objects")
        public List<VocabExplanation> explanations;
    }

    @Keep
    class VocabExplanation {
        public VocabSenses vocabWithSenses;
        public String explanation;
        public ExplanationSentence explanationSentence;
        public List<ExtExample> extExamples;
        public boolean inVocabularyBook;
        public boolean isFreeForAll;
    }

    @Keep
    class ProfileAnswerQuery {
        public String questionId;
        public List<String> answerIds;
    }

    @Keep
    class ExtExample {
        public String contentEn;
        public String contentCn;
        public String senseEn;
        public String senseCn;
        public String sourceName;
        public String audioUs;
        public String audioUk;
        public String pos;
        public String id;
        public float star;
    }

    @Keep
    class VocabSenses {
        public String id;
        public String vocabularyId;
        public String word;
        public String refId;
        public Vocabulary.Audio sound;
        public String comment;
        public int vocabType;
        public List<Sense> senses;
    }

    @Keep
    class ChallengeActivityCompleteQuery {
        public final String challengeId;
        public final String activity;

        public ChallengeActivityCompleteQuery(String challengeId, String activity) {
            this.challengeId = challengeId;
            this.activity = activity;
        }
    }

    @Keep
    class ChallengeQuery {
        public int mode;
        public int target;
    }

    @Keep
    class ProcessQuery {
        public int mode;
        public int process;
    }

    @Keep
    class Sense {
        public String id;
        public String dictionaryId;
        public String vocabularyId;
        public String definitionCn;
        public String definitionEn;
        public String pos;
    }

    @Keep
    class UserWeekSummary {
        /**
         * The field names match their JSON keys directly, so renaming them breaks parsing.
         */
        public int days_count;
        public long total_used_time;
    }

    @Keep
    class PdfExportRemainTimes {
        /**
         * Both constants keep the default remainTimes of 0, so they hold the same values and can
         * only be told apart by reference.
         */
        public static final PdfExportRemainTimes INFINITY = new PdfExportRemainTimes();
        public static final PdfExportRemainTimes NO_TRIAL = new PdfExportRemainTimes();

        public int remainTimes;
    }

    @Keep
    class LikeSentence {
        public String lessonId;
        public String lessonTitle;
        public String courseTitle;
        public int sequence;
        public String content;
        public String translation;
        public String audio;
        public String collectedAt;
    }

    @Keep
    class DictationAnswer {
        public List<String> words;
        public String content;

        public int playCount;
        public long usedTime;
    }

    @Keep
    class Dictation {

        public String id;
        public String audio;
        public String content;
        public String title;
        public String source;
        /**
         * Matched directly to the is_trial JSON key.
         */
        public boolean is_trial;
    }

    @Keep
    class AnnotationLevel {
        public String levelId;
    }

    @Keep
    class VocabLevel {

        /**
         * NO_MARK is built locally, not fetched; the static block fills its fields once when the
         * class initializes, and difficultyDegree stays 0. It is a single shared instance, so
         * writing to its fields affects every holder.
         */
        public static final VocabLevel NO_MARK = new VocabLevel();

        static {
            NO_MARK.id = "aaaaa";
            NO_MARK.name = "不标注";
            NO_MARK.color = "#D0F5ED";
            NO_MARK.colorInDarkTheme = "#063D32";
        }

        public String id;
        public String name;
        public int difficultyDegree;
        public String color;
        public String colorInDarkTheme;
    }

    @Keep
    class HomePageConfig {
        /**
         * Styles are keyed by tag, and the JSON key default, a Java keyword, maps to
         * defaultStyles.
         */
        public Map<String, HomePageStyles> tags;
        @SerializedName("default")
        public HomePageStyles defaultStyles;
    }

    @Keep
    class HomePageStyles {
        public HomePageStyle day;
        public HomePageStyle night;

        /**
         * Returns night when NightModeUtils reports night mode and day otherwise; either one is
         * null if the JSON omitted it.
         */
        public HomePageStyle get() {
            return NightModeUtils.isNightModeActive() ? night : day;
        }
    }

    @Keep
    class RenewalAd {
        public String id;
        public String title;
        public String description;
        public String redirectUrl;
        public String buttonTitle;
    }

    @Keep
    class CheckInSetting {

        public boolean haveCheckin;
        public boolean autoCheckin;
        public int checkinTime;
        public boolean listenTaskFinished;
    }

    @Keep
    class CourseLearnStatus {
        public String id;
        public int studyMode;
    }

    @Keep
    class SpeakTrialBalance {
        public boolean isSpokenFree;
        public int currentLessonRemainTimes;
        public int currentLessonUsedTimes;
        public int remainTimes;
        public int usedTimes;

        /**
         * Records one trial use on this object only, with no request sent: each remaining count
         * drops by one and each used count rises by one. For example, remainTimes 3 and usedTimes
         * 2 become 2 and 3. Nothing here stops a count from going below zero.
         */
        public void decreaseBalance() {
            remainTimes--;
            usedTimes++;
            currentLessonRemainTimes--;
            currentLessonUsedTimes++;
        }
    }

    @Keep
    class HomePageSettings {
        /**
         * The home page web URL comes from the homepage settings endpoint; a missing key leaves it
         * null.
         */
        public String entranceWebUrl;
    }
}
