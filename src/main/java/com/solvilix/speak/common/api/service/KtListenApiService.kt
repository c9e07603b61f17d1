/*
 * Wraps the KtListenApi Retrofit endpoints behind a single lazily created instance that every
 * caller reaches through instance. Methods come in two styles: Observable ones hand back the Rx
 * stream unchanged, while suspend ones unwrap the nullable result with !!, so a null body surfaces
 * as a NullPointerException in the calling coroutine. A few methods build request maps, fix
 * arguments or attach an error fallback before delegating. The protected constructor and open
 * members let subclasses override specific calls.
 */
package com.solvilix.speak.common.api.service

import android.text.TextUtils
import com.google.gson.JsonElement
import com.solvilix.base.android.AppContext
import com.solvilix.base.http.SBClient
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.api.KtListenApi
import com.solvilix.speak.common.api.note.Note
import com.solvilix.speak.common.model.AdvBanner
import com.solvilix.speak.common.model.ButtonBean
import com.solvilix.speak.common.model.ExtensiveExerciseQuestions
import com.solvilix.speak.common.model.ExtensiveSpeakTrainProgress
import com.solvilix.speak.common.model.ExtensiveTrainProgress
import com.solvilix.speak.common.model.HomeMemberOrderBean
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.SpeakUserSetting
import com.solvilix.speak.common.model.UserSetting
import com.solvilix.speak.common.model.UserSummary
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper
import rx.Observable

/**
 * Only subclasses can construct this; other code goes through instance.
 */
open class KtListenApiService protected constructor() {

    /**
     * Created when the instance is constructed, so AppContext must already be available on first
     * access to instance.
     */
    private val api: KtListenApi = SBClient.getInstanceV3(AppContext.getContext()).client.create(KtListenApi::class.java)

    companion object {
        // Lets Java callers reach the singleton as a static getter.
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // SYNCHRONIZED lazy ensures concurrent first callers share one instance and one
            // Retrofit proxy.
            KtListenApiService()
        }

        // Ignores the error and yields null, so fetchOralNotice emits null and completes instead
        // of signalling onError.
        private fun fallbackOralNotice(e: Throwable): KtListenApi.OralNotice? {
            return null
        }
    }

    /**
     * Open so a subclass can replace the source of vocab explanations.
     */
    open fun fetchVocabExplanations(id: String): Observable<ExtensiveApi.VocabExplanations> {
        return api.fetchVocabExplanations(id)
    }

    /**
     * The !! turns a null response into a NullPointerException; the other suspend wrappers below
     * behave the same way.
     */
    suspend fun fetchUserSummary(): UserSummary = api.fetchUserSummary()!!

    suspend fun fetchUserTrainSetting(): UserSetting = api.fetchUserTrainSetting()!!

    fun fetchUserTrainSettingObservable(): Observable<UserSetting> {
        return api.fetchUserTrainSettingObservable()
    }

    fun checkLessonInSection(sectionId: String, lessonId: String): Observable<KtListenApi.CheckLessonInSectionResponse> {
        return api.checkLessonInSection(sectionId, lessonId)
    }

    fun fetchLessonTrialTranslation(): Observable<KtListenApi.LessonTrialTranslation> {
        return api.getLessonTrialTranslation()
    }

    fun postLessonTrialTranslation(): Observable<KtListenApi.LessonTrialTranslation> {
        return api.postLessonTrialTranslation()
    }

    fun fetchCheckinWidgetsDisplayInfo(userId: String): Observable<KtListenApi.CheckinDisplayInfo> {
        return api.fetchCheckinWidgetsDisplayInfo(userId)
    }

    fun fetchFeedBackUrl(): Observable<KtListenApi.FeedBackData> {
        return api.fetchFeedBackUrl()
    }

    fun fetchHomeMemberModuleOrder(): Observable<Page<HomeMemberOrderBean>> {
        return api.fetchHomeMemberModuleOrder()
    }

    fun postCheckInStatus(action: Int): Observable<JsonElement> {
        // The first endpoint argument is always 1; callers choose only the action.
        return api.postCheckInStatus(1, action)
    }

    /**
     * 创建笔记
     */
    fun createNotebookVocabFromRequest(
        request: WordDialogHelper.DialogRequest,
        vocabId: String,
    ): Observable<JsonElement> {
        // lesson_id is added only for a non-null, non-empty hint, and summary and sequence only
        // when a selection exists; vocab_id is always sent. For example, a hint of "" with no
        // selection sends just vocab_id.
        val params: MutableMap<String, Any> = hashMapOf()
        request.hint?.apply {
            if (!TextUtils.isEmpty(this)) {
                params["lesson_id"] = this
            }
        }
        request.selection?.also { selection ->
            params["summary"] = selection.text
            params["sequence"] = selection.index
        }
        params["vocab_id"] = vocabId
        return api.createNotebookVocab(params)
    }

    /**
     * 创建笔记（单词）
     */
    fun createNotebookVocab(
        sentenceId: String?,
        vocabId: String,
    ): Observable<JsonElement> {
        val params: MutableMap<String, Any> = HashMap()
        sentenceId?.also {
            // A null or empty sentenceId leaves lesson_id out entirely rather than sending an
            // empty value.
            if (!TextUtils.isEmpty(it)) params["lesson_id"] = it
        }
        params["vocab_id"] = vocabId
        return api.createNotebookVocab(params)
    }

    /**
     * 获取精听广告数据
     */
    fun fetchBanner(
        placement: Int,
    ): Observable<AdvBanner> {
        return api.fetchBanner(placement)
    }

    suspend fun fetchAdBanner(placement: Int): AdvBanner =
        api.fetchAdBanner(placement)!!

    /**
     * 获取精听广告数据(打点课程ID)
     */
    fun fetchBannerCourse(
        placement: Int,
        courseId: String,
    ): Observable<AdvBanner> {
        return api.fetchBannerCourse(placement, courseId)
    }

    /**
     * 获取精听广告数据(打点课程包ID)
     */
    fun fetchBannerBundle(
        placement: Int,
        bundleId: String,
    ): Observable<AdvBanner> {
        // Unlike fetchBannerCourse, the bundle id goes through the two-argument fetchBanner
        // overload.
        return api.fetchBanner(placement, bundleId)
    }

    fun fetchAdBannersObservable(
        position: Int,
    ): Observable<Page<AdvBanner>> {
        return api.fetchAdBannersObservable(position)
    }

    /**
     * Only the type's position value is sent to the server.
     */
    suspend fun fetchButton(type: KtListenApi.ButtonType): ButtonBean =
        api.fetchButton(type.position)!!

    fun fetchButtonObservable(buttonType: KtListenApi.ButtonType): Observable<ButtonBean> {
        return api.fetchButtonObservable(buttonType.position)
    }

    fun trackBeat(model: KtListenApi.TrackBeatModel): Observable<JsonElement> {
        return api.trackBeat(model)
    }

    /**
     * 获取笔记-列表
     */
    fun fetchNotes(page: Int, pageSize: Int): Observable<Page<Note>> {
        // The argument order flips here: fetchNotes(2, 20) calls api.fetchNotes(20, 2), pageSize
        // first.
        return api.fetchNotes(pageSize, page)
    }

    /**
     * 获取课程-笔记列表
     */
    fun fetchNotebookVocabs(lessonId: String): Observable<Page<KtListenApi.LessonVocab>> {
        return api.fetchNotebookVocabs(lessonId)
    }

    /** 请求失败时返回 null 而不是抛出错误 */
    fun fetchOralNotice(courseId: String): Observable<KtListenApi.OralNotice> {
        // Any failure is replaced by the null fallback, so subscribers see a null item rather than
        // an error.
        return api.fetchOralNotice(courseId).onErrorReturn { fallbackOralNotice(it) }
    }

    /** 获取所有音素 */
    fun fetchPhonemes(): Observable<Page<KtListenApi.Phoneme>> {
        return api.fetchPhonemes()
    }

    /** 获取音素学习数据 */
    fun fetchPhonemeLearningData(id: String): Observable<KtListenApi.PhonemeLearningData> {
        return api.fetchPhonemeLearningData(id)
    }

    /**
     * 获取口语课训练列表
     */
    open fun fetchLessonExerciseQuestions(
        id: String,
        index: Int,
    ): Observable<ExtensiveExerciseQuestions> {
        // Open so a subclass can supply exercise questions for a given id and index differently.
        return api.fetchLessonExerciseQuestions(id, index)
    }

    /**
     * 获取口语训练进度
     */
    suspend fun fetchExtensiveTrainProcess(courseId: String): ExtensiveTrainProgress =
        api.fetchExtensiveTrainProcess(courseId)!!

    /**
     * The id is forwarded as given; the suspend counterpart above is called with a course id.
     */
    fun fetchExtensiveTrainProcessObservable(
        lessonId: String,
    ): Observable<ExtensiveTrainProgress> {
        return api.fetchExtensiveTrainProcessObservable(lessonId)
    }

    /**
     * 上报口语课训练进度
     */
    suspend fun uploadUserTrainProcess(
        courseId: String,
        processQuery: ExtensiveApi.ProcessQuery,
    ): ExtensiveTrainProgress = api.uploadUserTrainProcess(courseId, processQuery)!!

    /**
     * Suspends until the response arrives despite the Sync suffix; a null body throws like the
     * other suspend wrappers.
     */
    suspend fun fetchUserSpeakSettingSync(): SpeakUserSetting = api.fetchUserSpeakSettingSync()!!

    suspend fun fetchSpeakTrainProgressSync(courseId: String): ExtensiveSpeakTrainProgress =
        api.fetchSpeakTrainProgressSync(courseId)!!

    /**
     * @param quest 口语课程答案提交请求体
     */
    suspend fun postLessonExerciseAnswers(lessonId: String, quest: KtListenApi.PostLessonExerciseAnswersQuest): Any =
        api.postLessonExerciseAnswers(lessonId, quest)!!

    suspend fun uploadUserTrainSetting(setting: UserSetting): UserSetting =
        api.uploadUserTrainSetting(setting)!!

    fun fetchIeltsGroupExists(resourceId: String): Observable<KtListenApi.IeltsGroupExistsResponse> {
        // The first argument is a fixed constant; only resourceId varies per call.
        return api.getIeltsGroupExists("ksxwl", resourceId)
    }
}
