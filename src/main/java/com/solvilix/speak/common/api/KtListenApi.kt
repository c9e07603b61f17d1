/*
 * Declares the app's Retrofit HTTP endpoints for listening and speaking training, banners,
 * buttons, user settings, phonemes, lesson exercises, the vocabulary notebook and check-in
 * widgets, together with the small request and response models that only these endpoints use.
 * Several resources are exposed twice: once as an RxJava 1 Observable and once as a suspend
 * function returning a nullable body, so callers pick whichever style fits. Paths without a
 * leading slash resolve against the base URL's path, and paths with one resolve from the host
 * root.
 */
package com.solvilix.speak.common.api

import androidx.annotation.Keep

import com.google.gson.JsonElement
import com.solvilix.speak.common.api.note.Note
import com.solvilix.speak.common.model.AdvBanner
import com.solvilix.speak.common.model.ButtonBean
import com.solvilix.speak.common.model.ExtensiveExerciseQuestions
import com.solvilix.speak.common.model.ExtensiveModule
import com.solvilix.speak.common.model.ExtensiveSpeakTrainProgress
import com.solvilix.speak.common.model.ExtensiveTrainProgress
import com.solvilix.speak.common.model.HomeMemberOrderBean
import com.solvilix.speak.common.model.HomePageModule
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.SpeakUserSetting
import com.solvilix.speak.common.model.UserSetting
import com.solvilix.speak.common.model.UserSummary

import kotlin.jvm.JvmSuppressWildcards

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

/**
 * Retrofit builds the implementation from these annotations, so each method's HTTP verb, path and
 * query or path names must match the server exactly; renaming a Kotlin parameter changes nothing
 * on the wire.
 */
interface KtListenApi {

    /**
     * The module value is sent as the query "module"; ModuleType below carries such an Int.
     */
    @GET("meteor/availability")
    fun fetchModule(@Query("module") module: Int): Observable<ExtensiveModule>

    /**
     * Same request as fetchButton, but delivered as an Observable for Rx callers.
     */
    @GET("meteor/button")
    fun fetchButtonObservable(@Query("position") position: Int): Observable<ButtonBean>

    /**
     * The nullable return lets an empty body come back as null rather than as an object.
     */
    @GET("meteor/button")
    suspend fun fetchButton(@Query("position") position: Int): ButtonBean?

    @GET("/meteor/banner")
    fun fetchBanner(@Query("position") position: Int): Observable<AdvBanner>

    /**
     * This overload sends its second argument under the query key "bundle_id", despite the
     * parameter name courseId.
     */
    @GET("/meteor/banner")
    fun fetchBanner(@Query("position") position: Int, @Query("bundle_id") courseId: String): Observable<AdvBanner>

    /**
     * Differs from the overload above only in sending the id as "course_id".
     */
    @GET("/meteor/banner")
    fun fetchBannerCourse(@Query("position") position: Int, @Query("course_id") courseId: String): Observable<AdvBanner>

    /**
     * Uses the plural banners path and returns a Page of banners, unlike the single-banner calls
     * above.
     */
    @GET("/meteor/banners")
    fun fetchAdBannersObservable(@Query("position") position: Int): Observable<Page<AdvBanner>>

    @GET("/meteor/banners")
    suspend fun fetchAdBanners(@Query("position") position: Int): Page<AdvBanner>?

    @GET("/meteor/banner")
    suspend fun fetchAdBanner(@Query("position") position: Int): AdvBanner?

    @GET("/planet/user/summary")
    suspend fun fetchUserSummary(): UserSummary?

    @GET("/planet/user/settings/listen")
    suspend fun fetchUserTrainSetting(): UserSetting?

    @GET("/planet/user/settings/listen")
    fun fetchUserTrainSettingObservable(): Observable<UserSetting>

    /**
     * Sends the whole UserSetting as the JSON body and returns the stored setting.
     */
    @PUT("/planet/user/settings/listen")
    suspend fun uploadUserTrainSetting(@Body query: UserSetting): UserSetting?

    @GET("/crescent/user/lessons/{id}/listen_training")
    fun fetchExtensiveTrainProcessObservable(@Path("id") lessonId: String): Observable<ExtensiveTrainProgress>

    /**
     * Suspend twin of the Observable call above, on the same lesson path.
     */
    @GET("/crescent/user/lessons/{id}/listen_training")
    suspend fun fetchExtensiveTrainProcess(@Path("id") lessonId: String): ExtensiveTrainProgress?

    @PUT("/crescent/user/lessons/{id}/listen_training")
    suspend fun uploadUserTrainProcess(@Path("id") lessonId: String, @Body query: ExtensiveApi.ProcessQuery): ExtensiveTrainProgress?

    @GET("meteor/feedback/entrance")
    fun fetchFeedBackUrl(): Observable<FeedBackData>

    /**
     * This path has no leading slash, so it is appended to the base URL's path, unlike the home
     * page module order below.
     */
    @GET("crescent/settings/member/modules")
    fun fetchHomeMemberModuleOrder(): Observable<Page<HomeMemberOrderBean>>

    @GET("/crescent/settings/modules")
    fun fetchHomePageModuleOrder(): Observable<Page<HomePageModule>>

    @GET("/phoenix/checkin_widgets/display_info")
    fun fetchCheckinWidgetsDisplayInfo(@Query("user_id") userId: String?): Observable<CheckinDisplayInfo>

    @Keep
    data class CheckinDisplayInfo(
        val isCheckinToday: Boolean,// 是否已经打卡
        val continuousCheckinDays: Int,// 连续打卡天数
        val brokenCheckinDays: Int, // 打卡中断过的天数
        val timeRange: String,// 时间
        val textType: Int, //文案类型
        val logoImg: String,
        val displayImgInfo: DisplayImgInfo,
    ) {
        // The values 0 to 3 are mutually exclusive display modes; 0 hides the text and the others
        // pick which wording to show.
        companion object {
            const val TEXT_TYPE_NONE: Int = 0// 不可见
            const val TEXT_TYPE_NORMAL: Int = 1// 可见，常规文案
            const val TEXT_TYPE_COUNTDOWN: Int = 2// 可见，倒计时文案
            const val TEXT_TYPE_UN_CHECK_IN:Int = 3// 可见，未打卡文案
        }
    }

    /**
     * urls may be null even though the single url is not, so callers must handle both.
     */
    @Keep
    data class DisplayImgInfo(
        val name: String,
        val url: String,
        val color: String,
        val urls: List<String>?,
    )

    @Keep
    data class FeedBackData(val url: String)

    @GET("/crescent/user/lessons/translations/trial")
    fun getLessonTrialTranslation(): Observable<LessonTrialTranslation>

    @POST("/crescent/user/lessons/translations/trial")
    fun postLessonTrialTranslation(): Observable<LessonTrialTranslation>

    @Keep
    data class LessonTrialTranslation(val limit: Int, val usage: Int)

    /**
     * Each enum constant holds a fixed Int in the property position: 1, 2 and 3 in declaration
     * order.
     */
    enum class ButtonType(val position: Int) {
        LISTEN_CAREFULLY(1),
        LISTEN_OFFICIAL_TRANSLATION(2),
        LISTEN_DO_EXERCISE(3)
    }

    /**
     * Holds the Int module code, currently only 1.
     */
    enum class ModuleType(val module: Int) {
        LISTEN_CAREFULLY(1)
    }

    /**
     * The Observable and suspend variants hit the same speak_training path for a lesson id.
     */
    @GET("/crescent/user/lessons/{id}/speak_training")
    fun fetchSpeakTrainProgress(@Path("id") id: String): Observable<ExtensiveSpeakTrainProgress>

    @GET("/crescent/user/lessons/{id}/speak_training")
    suspend fun fetchSpeakTrainProgressSync(@Path("id") id: String): ExtensiveSpeakTrainProgress?

    @GET("/planet/user/settings/speak")
    fun fetchUserSpeakSetting(): Observable<SpeakUserSetting>

    @GET("/planet/user/settings/speak")
    suspend fun fetchUserSpeakSettingSync(): SpeakUserSetting?

    @GET("/speak/phoneme/phonemes")
    fun fetchPhonemes(): Observable<Page<Phoneme>>

    /**
     * One entry of the paged phoneme list; its id is the value passed to fetchPhonemeLearningData.
     */
    @Keep
    data class Phoneme(
        val content: String,
        val id: String,
        val internationalPhonetic: String,
        val rawContent: String,
        val unitTitle:String,
    )

    @GET("/speak/phoneme/phonemes/{phoneme_id}/learning/")
    fun fetchPhonemeLearningData(@Path("phoneme_id") phonemeId: String):Observable<PhonemeLearningData>

    @Keep
    data class PhonemeLearningData(
        val content: String,
        val detailAudioDuration: Double,
        val detailAudioUrls: List<String>,
        val detailContents: List<String>,
        val detailImageUrls: List<String>,
        val id: String,
        val lessonId: String,
        val noteAudioDuration: Double,
        val noteAudioUrls: List<String>,
        val noteContent: String,
        val rawContent: String,
        val tipAudioDuration: Double,
        val tipAudioUrls: List<String>,
        val tipContent: String,
        val tipPracticingContent: String,
        val titleWord: String,
        val videoUrls: List<String>
    )

    /**
     * accept_types is sent as a single Int that filters which question types come back.
     */
    @GET("/crescent/lessons/{id}/questions")
    fun fetchLessonExerciseQuestions(
        @Path("id") id: String,
        @Query("accept_types") type: Int,
    ): Observable<ExtensiveExerciseQuestions>

    /**
     * The response type is Any?, so no model is parsed and only success or failure matters to
     * callers.
     */
    @POST("/crescent/lessons/{id}/user_answers")
    suspend fun postLessonExerciseAnswers(
        @Path("id") id: String,
        @Body body: PostLessonExerciseAnswersQuest,
    ): Any?

    @Keep
    class PostLessonExerciseAnswersQuest(
        val objects: List<PostLessonExerciseAnswerItem>
    )

    /**
     * Each item sends one question id with the chosen choice ids; several choices can be sent for
     * one question.
     */
    @Keep
    data class PostLessonExerciseAnswerItem(
        val choiceIds: List<String>,
        val question_id: String
    )

    /**
     * Paged fetch: ipp and page are sent as query values as they stand.
     */
    @GET("crescent/user/words/collected")
    fun fetchNotes(
        @Query("ipp") ipp: Int,
        @Query("page") page: Int
    ): Observable<Page<Note>>

    @Keep
    data class LessonVocab(
        val vocabId: String
    )

    @POST("crescent/user/words/collected")
    @JvmSuppressWildcards
    fun createNotebookVocab(@Body body: Map<String, Any>): Observable<JsonElement>

    /**
     * Returns only the vocab ids collected within one lesson, wrapped in a Page.
     */
    @GET("crescent/user/lessons/{lesson_id}/words/collected")
    fun fetchNotebookVocabs(@Path("lesson_id") lessonId: String): Observable<Page<LessonVocab>>

    @GET("crescent/lessons/{id}/vocab_explanations")
    fun fetchVocabExplanations(@Path("id") id: String): Observable<ExtensiveApi.VocabExplanations>

    /**
     * Both ids are required non-null query values; the response only reports whether a group
     * exists.
     */
    @GET("/praxis/ielts/groups/exists")
    fun getIeltsGroupExists(
        @Query("business_id") businessId: String,
        @Query("resource_id") resourceId: String
    ): Observable<IeltsGroupExistsResponse>


    @Keep
    data class IeltsGroupExistsResponse(val exists: Boolean)

    @Keep
    data class OralNotice(val deadlineDate: String, val redirectUrl: String)

    @GET("/crescent/user/courses/{id}/oral_notice")
    fun fetchOralNotice(@Path("id") id: String): Observable<OralNotice>

    /**
     * Both path segments are filled from the two ids, in the order section then lesson.
     */
    @GET("/crescent/sections/{section_id}/lessons/{lesson_id}/check")
    fun checkLessonInSection(@Path("section_id") sectionId: String, @Path("lesson_id") lessonId: String): Observable<CheckLessonInSectionResponse>

    @Keep
    data class CheckLessonInSectionResponse(
        val isInSection: Boolean
    )

    /**
     * logName is a var, so it can be changed after construction, while data stays fixed.
     */
    @Keep
    data class TrackBeatModel(
        var logName: String,
        val data: Map<String, Any>
    )

    /**
     * 埋点上报
     */
    @POST("/phoenix/checkin_widgets/sensors_beat")
    fun trackBeat(@Body body: TrackBeatModel): Observable<JsonElement>

    /**
     * 上报小组件安装状态
     */
    @PUT("/phoenix/checkin_widgets/installation")
    fun postCheckInStatus(
        @Query("app") app: Int,
        @Query("status") status: Int
    ): Observable<JsonElement>
}
