/*
 * Wraps the ExtensiveApi interface for lessons, courses, sentences, settings and user summaries,
 * returning RxJava 1 Observables that callers subscribe to. Most methods pass arguments through
 * unchanged. The rest do one of the following: build small request bodies from maps, reshape a
 * response by unwrapping a page's list or an id list or by copying a course id in, or turn
 * selected not-found errors into a value or a specific exception. Encrypted payloads are decrypted
 * with EncryptedDataReader and parsed with a fresh Gson from GsonFactory. One instance per process
 * is shared through getInstance, and every call goes through the same api proxy.
 */
package com.solvilix.speak.common.api.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.model.CategoryCourse;
import com.solvilix.speak.common.model.DailySpeakTrainProgress;
import com.solvilix.speak.common.model.ExtensiveCategory;
import com.solvilix.speak.common.model.ExtensiveCoursePreview;
import com.solvilix.speak.common.model.ExtensiveLesson;
import com.solvilix.speak.common.model.ExtensiveSection;
import com.solvilix.speak.common.model.ExtensiveSpeakTrainProgress;
import com.solvilix.speak.common.model.ExtensiveTrainProgress;
import com.solvilix.speak.common.model.LessonTag;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.ProfileQuestion;
import com.solvilix.speak.common.model.Promotion;
import com.solvilix.speak.common.model.PrilaViaInfo;
import com.solvilix.speak.common.model.SentenceTrain;
import com.solvilix.speak.common.model.SlimUserLesson;
import com.solvilix.speak.common.model.SpeakSentenceRecord;
import com.solvilix.speak.common.model.SpeakUserSetting;
import com.solvilix.speak.common.model.SpokenChallengeDetail;
import com.solvilix.speak.common.model.TrainSentences;
import com.solvilix.speak.common.model.UserCourse;
import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.common.model.UserDailySummary;
import com.solvilix.speak.common.model.UserFavorite;
import com.solvilix.speak.common.model.UserLesson;
import com.solvilix.speak.common.model.UserLessonList;
import com.solvilix.speak.common.model.UserSetting;
import com.solvilix.speak.common.model.UserSummary;
import com.solvilix.speak.home.user.adapter.UserHistoryRvAdapter;
import com.solvilix.speak.learning.extensive.crosslearning.EncryptedDataReader;
import com.solvilix.speak.learning.extensive.crosslearning.GsonFactory;
import com.solvilix.speak.learning.extensive.crosslearning.VocabBaseApi$EncryptedData;
import com.solvilix.speak.learning.extensive.model.Lesson;

import rx.functions.Func1;

import app.errors.NetworkErrors;

import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;

import response.ResponseHelper;

public class ExtensiveService extends ResponseHelper {
    /**
     * Set once by getInstance under the class lock and never cleared.
     */
    private static ExtensiveService instance;
    private final ExtensiveApi api;
    private Context context;

    /**
     * The service is built once from the V3 client, so every request in this class shares that
     * client's base URL and settings.
     */
    protected ExtensiveService(Context context) {
        this.context = context;
        // The created proxy returns cold Observables, so no request is sent until a caller
        // subscribes, and each subscription sends its own request.
        api = SBClient.getInstanceV3(context).getClient().create(ExtensiveApi.class);
    }

    /**
     * Lazily created once under the class lock; the first caller's context is kept for the life of
     * the process, and later contexts are ignored.
     */
    public synchronized static ExtensiveService getInstance(Context context) {
        if (instance == null) {
            instance = new ExtensiveService(context);
        }

        return instance;
    }

    /**
     * A sentence counts as liked when some entry has the same sequence number; lesson ids are not
     * compared, so the list must already be limited to one lesson.
     */
    private static boolean isSentenceLiked(SentenceTrain sentenceTrain, List<ExtensiveApi.LikeSentence> likeSentences) {
        for (ExtensiveApi.LikeSentence likeSentence : likeSentences) {
            // The scan stops at the first match; an empty list marks nothing as liked.
            if (likeSentence.sequence == sentenceTrain.sequence) {
                return true;
            }
        }
        return false;
    }

    private static ExtensiveCoursePreview buildCoursePreview(String courseId, ExtensiveApi.LessonIdsResponse res) {
        // The response's id list object itself goes into the preview, not a copy.
        ExtensiveCoursePreview preview = new ExtensiveCoursePreview();
        preview.courseId = courseId;
        preview.lessons = res.ids;
        return preview;
    }

    /**
     * A not-found response becomes a single null item instead of an error; every other failure
     * passes through unchanged. Callers must therefore accept a null status.
     */
    private static <T> Observable<T> ignoreNotFound(Throwable throwable) {
        return NetworkErrors.isNotFound(throwable)
                ? Observable.just(null)
                : Observable.error(throwable);
    }

    // the placeholder id "aaaaa" is treated as no id
    private static void normalizeCourseId(ExtensiveApi.CourseLearnStatus status) {
        if (status == null) {
            return;
        }
        // Only the exact string is replaced; the status object is changed in place, so any code
        // holding it sees the empty id.
        if (TextUtils.equals(status.id, "aaaaa")) {
            status.id = "";
        }
    }

    private static List getLessonIds(ExtensiveApi.LessonIdsResponse res) {
        return res.ids;
    }

    private static List getSentenceRecords(Page<SpeakSentenceRecord> page) {
        return page.objects;
    }

    private static List getLikeSentenceItems(Page<ExtensiveApi.LikeSentence> page) {
        return page.objects;
    }

    /**
     * On not-found the caller gets an empty hotspot object instead of an error, so the stream
     * still completes with one value.
     */
    private static Observable nextHotspotOnNotFound(Throwable throwable) {
        return NetworkErrors.isNotFound(throwable)
                ? Observable.just(new ExtensiveApi.ExtensiveNextHotspot())
                : Observable.error(throwable);
    }

    /**
     * From here most methods forward their arguments unchanged and return the api's observable as
     * is.
     */
    public Observable<ExtensiveApi.HomePageSettings> getHomeWebUrl() {
        return api.fetchHomeWebUrl();
    }

    public Observable<ExtensiveTrainProgress> uploadTrainProgress(String lessonId, ExtensiveApi.ProcessQuery query) {
        return api.uploadUserTrainProcess(lessonId, query);
    }

    public Observable<ExtensiveLesson> getLesson(String lessonId) {
        return api.fetchLesson(lessonId);
    }

    public Observable<UserSetting> uploadTrainSetting(UserSetting setting) {
        return api.uploadUserTrainSetting(setting);
    }

    /**
     * Emits only the id list from the preview response, without the course id that
     * getCoursePreview adds.
     */
    public Observable<List<String>> getCoursePreviewIds(String lessonId) {
        // Same endpoint as getCoursePreview; the argument goes where getCoursePreview passes its
        // course id.
        return api.fetchCoursePreview(lessonId)
                .map(ExtensiveService::getLessonIds);
    }

    public Observable<UserDailySummary> uploadUsedTime(ExtensiveApi.UsedTimeReq req) {
        return api.uploadUserUsedTime(req);
    }

    public Observable<List<SpeakSentenceRecord>> getLessonSpeakRecords(String lessonId) {
        // Unwraps the page, so any paging fields of the response are dropped.
        return api.fetchLessonSpeakRecords(lessonId)
                .map(ExtensiveService::getSentenceRecords);
    }

    public Observable<UserDailySummary> uploadUsedTimeV2(ExtensiveApi.UsedTimeReqV2 req, String timezoneName) {
        // Same upload as uploadUsedTime, with the V2 body and a time zone name as an extra
        // argument.
        return api.uploadUserUsedTime(req, timezoneName);
    }

    public Observable<Page<LessonTag>> getLessonTags(String lessonId) {
        return api.fetchLessonTags(lessonId);
    }

    public Observable<Page<ExtensiveApi.LikeSentence>> getLikeSentences(int page, int pageSize) {
        // Asks by page with no lesson id; getLikeSentenceList asks for one lesson's likes and
        // returns them as a bare list.
        return api.fetchLikeSentences(page, pageSize);
    }

    public Observable<List<ExtensiveApi.LikeSentence>> getLikeSentenceList(String lessonId) {
        return api.fetchLikeSentences(lessonId)
                .map(ExtensiveService::getLikeSentenceItems);
    }

    public Observable<ExtensiveApi.ExtensiveNextHotspot> getNextHotspot(String lessonId) {
        return api.fetchNextHotspot(lessonId)
                .onErrorResumeNext(ExtensiveService::nextHotspotOnNotFound);
    }

    public Observable<ExtensiveApi.PdfExportRemainTimes> getPdfExportRemainTimes() {
        return api.fetchPdfExportRemainTimes();
    }

    public Observable<ExtensiveApi.PhonemeReview> getPhonemeReview(String phoneme) {
        return api.fetchPhonemeReview(phoneme);
    }

    public Observable<Page<ProfileQuestion>> getProfileQuestions() {
        // The fixed argument 2 is always sent; callers cannot choose another value.
        return api.fetchProfileQuestions(2);
    }

    public Observable<Promotion> getPromotion(String courseId) {
        return api.fetchPromotion(courseId);
    }

    public Observable<Page<ExtensiveSection>> getSections() {
        return api.fetchSections();
    }

    public Observable<PrilaViaInfo> getPrilaVia() {
        return api.fetchPrilaVia();
    }

    public Observable<TrainSentences> getSentenceTrains(String lessonId, int greenRoad) {
        // zip subscribes to both requests together and emits once each has produced a value, so a
        // failed like request fails the whole call, not just the like flags.
        Observable<VocabBaseApi$EncryptedData> prot = api.fetchSentenceTrainProt(lessonId, greenRoad);
        Observable<List<ExtensiveApi.LikeSentence>> like = getLikeSentenceList(lessonId);
        // decrypt the sentences and mark the ones the user liked
        return Observable.zip(prot, like, (protData, likeSentences) -> {
            // Decryption and parsing run inside the zip function, on the thread that delivered the
            // later of the two values; a decryption or parse error fails the stream.
            Reader reader = EncryptedDataReader.decryptToReader(protData);
            TrainSentences dataV2 = GsonFactory.create().fromJson(reader, TrainSentences.class);
            // With no like list the sentences are returned unmarked, leaving like as the parser
            // set it.
            if (likeSentences == null) return dataV2;

            // Each sentence is checked against the whole like list, so the cost grows with
            // sentences times likes. Every flag is set to true or false here, never left at a
            // prior value.
            for (SentenceTrain sentenceTrain : dataV2.objects) {
                // Example: with sentences at sequences 1, 2 and 3 and one like at sequence 2, only
                // sentence 2 ends with like true.
                sentenceTrain.like = isSentenceLiked(sentenceTrain, likeSentences);
            }
            return dataV2;
        });
    }

    public Observable<SpeakUserSetting> getUserSpeakSetting() {
        return api.fetchUserSpeakSetting();
    }

    public Observable<ExtensiveSpeakTrainProgress> getSpeakTrainProgress(String lessonId) {
        return api.fetchSpeakTrainProgress(lessonId);
    }

    public Observable<ExtensiveApi.SpeakTrialBalance> getSpeakTrialBalance(Lesson lesson) {
        // Only the lesson's id is sent, so lesson must not be null.
        return api.fetchSpeakTrialBalance(lesson.id);
    }

    public Observable<Page<UserHistoryRvAdapter.LessonViewModel>> getUserHistoryLessons(int page, int pageSize) {
        return api.fetchUserHistoryLessons(page, pageSize);
    }

    public Observable<Page<UserFavorite>> getUserCollectedLessons(int page, int pageSize) {
        return api.fetchUserCollectedLessons(page, pageSize);
    }

    public Observable<UserCourseSlim> getUserCourse(String courseId) {
        return api.fetchUserCourse(courseId);
    }

    public Observable<Page<UserCourse>> getUserCourses(int page, int pageSize) {
        return api.fetchUserCourses(page, pageSize);
    }

    public Observable<UserDailySummary> getUserDailySummary() {
        return api.fetchUserDailySummary();
    }

    /**
     * The server sends the lesson encrypted; it is decrypted and parsed before reaching
     * subscribers.
     */
    public Observable<UserLesson> getUserLesson(String lessonId) {
        return api.fetchUserLessonProt(lessonId)
                .map(new Func1<VocabBaseApi$EncryptedData, UserLesson>() {
                    @Override
                    public UserLesson call(VocabBaseApi$EncryptedData encryptedData) {
                        // A fresh Gson is built for each payload, so no parser state carries over
                        // between emissions.
                        Reader reader = EncryptedDataReader.decryptToReader(encryptedData);
                        return GsonFactory.create().fromJson(reader, UserLesson.class);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UserLesson>>() {
                    @Override
                    public Observable<? extends UserLesson> call(Throwable throwable) {
                        // Only an HTTP 404 becomes LessonNotFound, which wraps the original error
                        // so callers can tell a missing lesson from other failures.
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 404) {
                            return Observable.error(new UserLesson.LessonNotFound(throwable));
                        }
                        // Errors that are not HttpExceptions, including decryption and parse
                        // failures from the map step, reach subscribers unchanged.
                        return Observable.error(throwable);
                    }
                });
    }

    public Observable<Page<SlimUserLesson>> getUserLessons(String courseId) {
        return api.fetchUserLessons(courseId);
    }

    public Observable<UserLessonList> getUserLessonList(String keyword, String date, boolean forget, int page, int pageSize) {
        // Calls the fetchUserLessons overload with filters and paging rather than a course id.
        return api.fetchUserLessons(keyword, date, forget, page, pageSize);
    }

    public Observable<UserSummary> getUserSummary() {
        return api.fetchUserSummary();
    }

    public Observable<UserSetting> getUserTrainSetting() {
        return api.fetchUserTrainSetting();
    }

    public Observable<ExtensiveApi.UserWeekSummary> getUserWeekSummary() {
        return api.fetchUserWeekSummary();
    }

    public Observable<ExtensiveApi.AnnotationLevel> getVocabLevel() {
        return api.fetchVocabLevel();
    }

    public Observable<List<ExtensiveApi.VocabLevel>> getVocabLevels() {
        return api.fetchVocabLevels();
    }

    public Observable<JsonElement> checkDictation(String lessonId, ExtensiveApi.DictationAnswer answer) {
        // The verdict comes back as raw JSON, so callers read its fields themselves.
        return api.checkDictation(lessonId, answer);
    }

    public Observable<JsonElement> completeChallenge(String lessonId, String challengeId) {
        // The two ids travel together in one query object built here.
        ExtensiveApi.ChallengeActivityCompleteQuery body = new ExtensiveApi.ChallengeActivityCompleteQuery(lessonId, challengeId);
        return api.completeChallengeActivity(body);
    }

    public Observable<Void> createUserCourse(String courseId) {
        Map<String, String> body = new HashMap<>();
        body.put("course_id", courseId);
        return api.createUserCourse(body);
    }

    public Observable<Void> deleteUserCourse(String lessonId) {
        return api.deleteUserCourse(lessonId);
    }

    public Observable<Void> deleteUserCourses(String courseId) {
        return api.deleteUserCourses(courseId);
    }

    public Observable<Void> deleteLessonCollected(String lessonId) {
        return api.deleteUserLessonCollected(lessonId);
    }

    /**
     * Unliking sends only the lesson id and sequence as request parameters, while liking posts
     * them as a body; both must name the same sentence to undo each other.
     */
    public Observable<JsonElement> setSentenceLike(String lessonId, int sequence, boolean like) {
        if (!like) {
            return api.unlikeSentence(lessonId, sequence);
        }

        Map<String, Object> body = new HashMap<>();
        body.put("lesson_id", lessonId);
        body.put("sequence", sequence);
        return api.likeSentence(body);
    }

    public Observable<Page<ExtensiveCategory>> getCategories(String tag) {
        return api.fetchCategories(tag);
    }

    /**
     * Only the sequence goes in the body; the lesson is given in the request path.
     */
    public Observable<JsonElement> markSentenceTried(String lessonId, int sequence) {
        Map<String, Object> body = new HashMap<>();
        body.put("sequence", sequence);
        return api.markSentenceTried(lessonId, body);
    }

    public Observable<SpokenChallengeDetail> getChallengeDetail(String id) {
        return api.fetchChallengeDetail(id);
    }

    public Observable<Void> collectLesson(String lessonId) {
        Map<String, String> body = new HashMap<>();
        body.put("lesson_id", lessonId);
        return api.postLessonCollected(body);
    }

    public Observable<CategoryCourse> getCourse(String id) {
        return api.fetchCourse(id);
    }

    public Observable<JsonElement> postProfileAnswers(ExtensiveApi.ProfileAnswerQuery body) {
        return api.postProfileAnswers(body);
    }

    /**
     * Errors are mapped first, so the normalizing step also sees the null emitted for not-found.
     */
    public Observable<ExtensiveApi.CourseLearnStatus> getCourseLearnStatus(String courseId) {
        return api.fetchCourseLearnStatus(courseId)
                .onErrorResumeNext(ExtensiveService::ignoreNotFound)
                .doOnNext(ExtensiveService::normalizeCourseId);
    }

    public Observable<Void> finishLesson(String lessonId) {
        Map<String, String> body = new HashMap<>();
        body.put("lesson_id", lessonId);
        // finishLesson and collectLesson send the same one-key body to different endpoints.
        return api.postUserLessonFinished(body);
    }

    /**
     * The given course id is copied into the result, since the response carries only lesson ids.
     */
    public Observable<ExtensiveCoursePreview> getCoursePreview(String courseId) {
        return api.fetchCoursePreview(courseId)
                .map(res -> buildCoursePreview(courseId, res));
    }

    /**
     * The user lesson id goes in the path, and the lesson id and study mode go in the body.
     */
    public Observable<JsonElement> submitReviewMode(String userLessonId, String lessonId, int mode) {
        Map<String, Object> body = new HashMap<>();
        body.put("lesson_id", lessonId);
        // mode is sent as given under study_mode; no range check is made here.
        body.put("study_mode", mode);
        return api.submitReviewMode(userLessonId, body);
    }

    public Observable<Page<CategoryCourse>> getCourses(int page, int pageSize, String categoryId) {
        return api.fetchCourses(page, pageSize, categoryId);
    }

    public Observable<ExtensiveApi.CheckInSetting> updateCheckInSetting(ExtensiveApi.CheckInSetting body) {
        return api.updateCheckInSetting(body);
    }

    public Observable<ExtensiveApi.DailySpeakLesson> getDailySpeakLesson(String id) {
        return api.fetchDailySpeakLesson(id);
    }

    public Observable<JsonElement> updateVocabLevel(@NonNull String levelId) {
        Map<String, String> body = new HashMap<>();
        body.put("level_id", levelId);
        return api.updateVocabLevel(body);
    }

    public Observable<Page<SpeakSentenceRecord>> getDailySpeakRecords(String lessonId) {
        // Unlike getLessonSpeakRecords, the page is returned whole, paging fields included.
        return api.fetchDailySpeakRecord(lessonId);
    }

    public Observable<JsonElement> uploadDailySpeakRecord(String lessonId, DailySpeakTrainProgress body) {
        return api.uploadDailySpeakSentenceRecord(lessonId, body);
    }

    public Observable<ExtensiveApi.Dictation> getDictation(String lessonId) {
        return api.fetchDictation(lessonId);
    }

    public Observable<JsonElement> uploadPhonemeTraining(String phoneme, ExtensiveApi.PhonemeTrainingBody body) {
        return api.uploadPhonemeTrainingBody(phoneme, body);
    }

    public Observable<ExtensiveTrainProgress> getExtensiveTrainProgress(String lessonId) {
        return api.fetchExtensiveTrainProcess(lessonId);
    }

    public Observable<ExtensiveSpeakTrainProgress> uploadSpeakTrainProgress(String lessonId, ExtensiveSpeakTrainProgress progress) {
        return api.uploadSpeakTrainProgress(lessonId, progress);
    }

    public Observable<ExtensiveApi.HomePageConfig> getHomePageConfig() {
        return api.fetchHomePageConfig();
    }

    public Observable<SpeakUserSetting> uploadUserSpeakSetting(SpeakUserSetting setting) {
        return api.uploadUserSpeakSetting(setting);
    }

}
