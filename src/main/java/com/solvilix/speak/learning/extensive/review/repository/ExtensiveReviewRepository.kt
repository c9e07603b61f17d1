/*
 * Gives the extensive-review screens one place to reach their backend: each method forwards to a
 * single API service singleton and returns either an RxJava 1 Observable or, for suspend methods,
 * the value itself. Some Observables are put on the io scheduler with subscribeOn, and the rest
 * keep whatever scheduling their service gives them. A few calls turn errors into fallback values:
 * vocab explanations, exercise questions and both banners emit null, and the annotation level
 * falls back to a locally stored choice. The context field is read on each call to
 * ExtensiveService and ListenService, so those calls get whatever value it holds at that moment.
 */
package com.solvilix.speak.learning.extensive.review.repository

import android.content.Context
import android.text.TextUtils
import com.solvilix.base.android.AppContext
import com.solvilix.speak.common.api.ExtensiveApi.AnnotationLevel
import com.solvilix.speak.common.api.ExtensiveApi.ProcessQuery
import com.solvilix.speak.common.api.ExtensiveApi.VocabExplanations
import com.solvilix.speak.common.api.ExtensiveApi.VocabLevel
import com.solvilix.speak.common.api.KtListenApi.ButtonType
import com.solvilix.speak.common.api.KtListenApi.LessonTrialTranslation
import com.solvilix.speak.common.api.KtListenApi.PostLessonExerciseAnswersQuest
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.KtListenApiService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.api.service.OfflineExtensiveApiService
import com.solvilix.speak.common.api.service.OfflineKtListenApiService
import com.solvilix.speak.common.api.service.OfflineListenV3ApiService
import com.solvilix.speak.common.model.AdvBanner
import com.solvilix.speak.common.model.ButtonBean
import com.solvilix.speak.common.model.CategoryCourse
import com.solvilix.speak.common.model.ExtensiveExerciseQuestions
import com.solvilix.speak.common.model.ExtensiveSpeakTrainProgress
import com.solvilix.speak.common.model.ExtensiveTrainProgress
import com.solvilix.speak.common.model.ListenPopAd
import com.solvilix.speak.common.model.SpeakUserSetting
import com.solvilix.speak.common.model.UserLesson
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.model.UserSetting
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi.CrossLearningLesson
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi.CrossLearningRecommendTypes
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi.CrossLearningStatus
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi.SynonymData
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApiService
import app.vocab.VocabStore
import rx.Observable
import rx.schedulers.Schedulers

class ExtensiveReviewRepository(var context: Context?) {
    private val constantKey = "ISAIFIRSTAITIP"

    /**
     * subscribeOn makes the request start on the io pool when subscribed, and results arrive on
     * that thread unless the caller adds observeOn.
     */
    fun getTrainProgress(lessonId: String): Observable<ExtensiveTrainProgress> {
        return KtListenApiService.instance.fetchExtensiveTrainProcessObservable(lessonId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * No scheduler is applied here, so threading depends on the caller and the service.
     */
    fun getUserLesson(leesonId: String?): Observable<UserLesson> {
        return OfflineExtensiveApiService.getInstance().getUserLesson(leesonId)
    }

    /**
     * Suspend counterpart of loadUserSetting; any failure is thrown to the calling coroutine.
     */
    suspend fun fetchUserSetting(): UserSetting {
        return KtListenApiService.instance.fetchUserTrainSetting()
    }

    fun loadUserSetting(): Observable<UserSetting> {
        return KtListenApiService.instance.fetchUserTrainSettingObservable()
            .subscribeOn(Schedulers.io())
    }

    /**
     * On any error the stream emits a single null and completes instead of failing, so subscribers
     * must accept a null explanation.
     */
    fun getVocabExplanations(id: String): Observable<VocabExplanations> {
        return OfflineKtListenApiService.getInstance().fetchVocabExplanations(id)
            .onErrorResumeNext { fallbackVocabExplanations(it) }
    }

    /**
     * Errors are replaced by a locally built level, so this stream does not fail on a service
     * error.
     */
    fun getAnnotationLevel(): Observable<AnnotationLevel> {
        return ExtensiveService.getInstance(context).getVocabLevel()
            .onErrorResumeNext { fallbackAnnotationLevel(it) }
    }

    fun getVocabLevels(): Observable<List<VocabLevel>> {
        // Turns a null list into an empty one and drops null entries, so [a, null, b] becomes [a,
        // b].
        return OfflineExtensiveApiService.getInstance().getVocabLevels().map { it.orEmpty().filterNotNull() }
    }

    fun getCrossLearningRecommendTypes(): Observable<CrossLearningRecommendTypes> {
        return CrossLearnApiService.getInstance().getCrossLearnRecommendTypes()
    }

    /**
     * Passes on only the exists flag of the service result.
     */
    fun getIeltsGroupExists(resourceId: String): Observable<Boolean> {
        return KtListenApiService.instance.fetchIeltsGroupExists(resourceId)
            .map { result -> result.exists }
    }

    fun getLessonTrialTranslation(): Observable<LessonTrialTranslation> {
        return KtListenApiService.instance.fetchLessonTrialTranslation()
    }

    fun getCrossLearningLesson(lessonId: String, topic: Int): Observable<CrossLearningLesson> {
        return CrossLearnApiService.getInstance().getUserCrossLearningLesson(lessonId, topic)
    }

    suspend fun submitLessonExerciseAnswers(
        sync: String,
        quest: PostLessonExerciseAnswersQuest
    ): Any {
        return KtListenApiService.instance.postLessonExerciseAnswers(sync, quest)
    }

    /**
     * Emits no useful item, so subscribers learn of success only through completion, and errors
     * are passed on.
     */
    fun submitLessonProgress(lessonId: String?): Observable<Void> {
        return ExtensiveService.getInstance(context).collectLesson(lessonId)
            .subscribeOn(Schedulers.io())
    }

    fun getTrialTranslation(): Observable<LessonTrialTranslation> {
        return KtListenApiService.instance.postLessonTrialTranslation()
    }

    suspend fun fetchTrainProgressWithQuery(
        sync: String,
        query: ProcessQuery
    ): ExtensiveTrainProgress {
        return KtListenApiService.instance.uploadUserTrainProcess(sync, query)
    }

    suspend fun saveUserSetting(setting: UserSetting): UserSetting {
        return KtListenApiService.instance.uploadUserTrainSetting(setting)
    }

    /**
     * The first argument is a fixed string, and only the isInSection flag of the result is
     * emitted.
     */
    fun checkPodcastLessonInSection(lessonId: String): Observable<Boolean> {
        return KtListenApiService.instance.checkLessonInSection("bcjfas", lessonId)
            .map { result -> result.isInSection }
    }

    /**
     * Same pattern as submitLessonProgress: it runs on io and its errors are passed on.
     */
    fun deleteLessonRecord(lessonId: String?): Observable<Void> {
        return ExtensiveService.getInstance(context).deleteLessonCollected(lessonId)
            .subscribeOn(Schedulers.io())
    }

    suspend fun getButtonConfig(
        buttonType: ButtonType
    ): ButtonBean {
        return KtListenApiService.instance.fetchButton(buttonType)
    }

    fun getCategoryCourse(cateId: String?): Observable<CategoryCourse> {
        return ExtensiveService.getInstance(context).getCourse(cateId)
    }

    fun getCrossLearningStatus(): Observable<CrossLearningStatus> {
        return CrossLearnApiService.getInstance().getCrossLearningStatus()
    }

    fun getExtensiveExerciseQuestions(
        id: String,
        contentType: Int
    ): Observable<ExtensiveExerciseQuestions> {
        // Like getVocabExplanations, a failed request becomes a single null emission.
        return OfflineKtListenApiService.getInstance().fetchLessonExerciseQuestions(
            id,
            contentType
        ).onErrorResumeNext { fallbackExerciseQuestions(it) }
    }

    fun getListenPopAd(contentType: Int, contentId: String?): Observable<ListenPopAd> {
        return ListenService.getInstance(this.context).fetchListenPopAd(contentType, contentId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Unlike the Observable banner methods, this has no fallback, and a failure is thrown to the
     * caller.
     */
    suspend fun getAdvBanner(): AdvBanner {
        return KtListenApiService.instance.fetchAdBanner(2)
    }

    /**
     * onErrorReturn emits null as the only item and then completes, so a failed banner load looks
     * like a banner result of null.
     */
    fun getHomeAdvBanner(): Observable<AdvBanner> {
        return KtListenApiService.instance.fetchBanner(2)
            .subscribeOn(Schedulers.io())
            .onErrorReturn { fallbackHomeBanner(it) }
    }

    /**
     * Same as getHomeAdvBanner except for the argument passed to fetchBanner.
     */
    fun getSecondaryAdvBanner(): Observable<AdvBanner> {
        return KtListenApiService.instance.fetchBanner(5)
            .subscribeOn(Schedulers.io())
            .onErrorReturn { fallbackSecondaryBanner(it) }
    }

    fun getUserProfile(): Observable<UserProfile> {
        return OfflineListenV3ApiService.getInstance().fetchUserProfile()
    }

    suspend fun getSpeakUserSetting(): SpeakUserSetting {
        return KtListenApiService.instance.fetchUserSpeakSettingSync()
    }

    suspend fun getExtensiveSpeakTrainProgress(sync: String): ExtensiveSpeakTrainProgress {
        return KtListenApiService.instance.fetchSpeakTrainProgressSync(sync)
    }

    fun getSynonymData(
        synonymDate: String?
    ): Observable<SynonymData> {
        return CrossLearnApiService.getInstance().getSynonyms(synonymDate)
    }

    suspend fun fetchTrainProgress(
        sync: String
    ): ExtensiveTrainProgress {
        return KtListenApiService.instance.fetchExtensiveTrainProcess(sync)
    }

    /**
     * The error is ignored, and Observable.just(null) gives a normal completion with one null
     * item.
     */
    private fun fallbackVocabExplanations(error: Throwable): Observable<VocabExplanations?>? {
        return Observable.just(null)
    }

    // Falls back to the selected level, or to no marking when none is set
    private fun fallbackAnnotationLevel(error: Throwable): Observable<AnnotationLevel?>? {
        // TextUtils.isEmpty is true for both null and "", so either of them gives the NO_MARK id.
        val annotationLevel = AnnotationLevel()
        // Reads the stored selection through AppContext.get() rather than the context field, so
        // the fallback does not depend on that field.
        annotationLevel.levelId = VocabStore.getSelectedLevel(AppContext.get())
        if (TextUtils.isEmpty(annotationLevel.levelId)) {
            annotationLevel.levelId = VocabLevel.NO_MARK.id
        }
        return Observable.just(annotationLevel)
    }

    private fun fallbackExerciseQuestions(error: Throwable): Observable<ExtensiveExerciseQuestions?>? {
        return Observable.just(null)
    }

    /**
     * Used by onErrorReturn, so null becomes the single item emitted after a failure.
     */
    private fun fallbackHomeBanner(error: Throwable): AdvBanner? {
        return null
    }

    /**
     * Same role as fallbackHomeBanner for the secondary banner stream.
     */
    private fun fallbackSecondaryBanner(error: Throwable): AdvBanner? {
        return null
    }
}
