/*
 * Backs the extensive-reading review screen by loading data through ExtensiveReviewRepository and
 * publishing each result as LiveData, mostly wrapped in Resource states. Several flows share one
 * pattern: post Loading, run the request off the main thread, then post Success or ErrorState.
 * RxJava chains are registered with addSubscription, while coroutine work runs in viewModelScope
 * through helper loaders, collectors and error handlers that receive this ViewModel. The lesson
 * fetches first load the user lesson, then zip many requests into one ReviewPayload, and finally
 * add the course title and the train setting. attachContext supplies the Context that the
 * repository and the response controller use, and release drops it again.
 */
package com.solvilix.speak.learning.extensive.review.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.biz.base.ktx.subscribeSafely
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.api.KtListenApi
import com.solvilix.speak.common.model.AdvBanner
import com.solvilix.speak.common.model.ButtonBean
import com.solvilix.speak.common.model.CategoryCourse
import com.solvilix.speak.common.model.ExtensiveSpeakTrainProgress
import com.solvilix.speak.common.model.ExtensiveTrainProgress
import com.solvilix.speak.common.model.ListenPopAd
import com.solvilix.speak.common.model.SpeakUserSetting
import com.solvilix.speak.common.model.UserLesson
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.model.UserSetting
import com.solvilix.speak.learning.extensive.model.CrossLearnData
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.model.ReviewOption
import com.solvilix.speak.learning.extensive.practice.Mode
import com.solvilix.speak.learning.extensive.practice.Rate
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity
import com.solvilix.speak.learning.extensive.review.repository.ExtensiveReviewRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.livedata.LiveEvent
import mvvm.BaseViewModel
import resource.Resource
import kotlinx.coroutines.flow.flow
import com.solvilix.speak.learning.extensive.review.viewmodel.fetchDoExerciseButton as fetchDoExerciseButtonFlow
import com.solvilix.speak.learning.extensive.review.viewmodel.fetchUserTrainProgress as fetchUserTrainProgressFlow
import com.solvilix.speak.learning.extensive.review.viewmodel.fetchUserTrainSetting as fetchUserTrainSettingFlow
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import vocab.VocabExplanationReference

/**
 * Callers should attach a context before the first fetch. The lazy repository captures whatever
 * context is set when it is first read, although attachContext reassigns repository.context later
 * in any case.
 */
class ExtensiveReviewViewModel : BaseViewModel() {

    /**
     * Holds the Context given to attachContext and is reset to null by detachContext and release.
     * deleteUserLesson passes it to SBRespController.create.
     */
    @SuppressLint("StaticFieldLeak")
    internal var context: Context? = null

    /**
     * Built on first access with the context held at that moment. If detachContext is the first to
     * touch it, it is built with a null context.
     */
    internal val repository: ExtensiveReviewRepository by lazy {
        ExtensiveReviewRepository(context)
    }

    private val _reviewOption = MutableLiveData<ReviewOption>()
    val reviewOption: LiveData<ReviewOption> = _reviewOption

    private val _selectedIndex = MutableLiveData<Int>()
    val selectedIndex: LiveData<Int> = _selectedIndex

    /**
     * LiveEvent is used as a LiveData here. It is written both by selectLesson and by postLesson,
     * so observers of lesson see lessons from either path.
     */
    internal val _lesson = LiveEvent<Lesson>()
    val lesson: LiveData<Lesson> = _lesson

    private val _listenPopAd = MutableLiveData<Resource<ListenPopAd?>>()
    private val listenPopAd: LiveData<Resource<ListenPopAd?>> = _listenPopAd

    private val _submitResult = MutableLiveData<Resource<Any>>()
    val submitResult: LiveData<Resource<Any>> = _submitResult

    private val _exerciseFeedback = MutableLiveData<Resource<Any>>()
    val exerciseFeedback: LiveData<Resource<Any>> = _exerciseFeedback

    private val _userProfile = MutableLiveData<Resource<UserProfile>>()
    val userProfile: LiveData<Resource<UserProfile>> = _userProfile

    private val _deleteResult = MutableLiveData<Resource<UserLesson>>()
    private val deleteResult: LiveData<Resource<UserLesson>> = _deleteResult

    private val _categoryCourse = MutableLiveData<Resource<CategoryCourse>>()
    private val categoryCourse: LiveData<Resource<CategoryCourse>> = _categoryCourse

    /**
     * Written only by FetchLessonResHandler, so both lesson-loading chains report through this one
     * stream.
     */
    private val _lessonData = MutableLiveData<Resource<ExtensiveReviewActivity.ReviewPayload>>()
    val lessonData: LiveData<Resource<ExtensiveReviewActivity.ReviewPayload>> = _lessonData

    internal val _commitState = MutableLiveData<Resource<Any>>()
    val commitState: LiveData<Resource<Any>> = _commitState

    /**
     * Public and mutable, so any caller can set the current index directly, without a private
     * backing field.
     */
    val currentIndex = MutableLiveData<Int>()

    /**
     * The three button streams and the banner stream are internal, so helpers elsewhere in the
     * module that get this ViewModel can post to them.
     */
    internal val _firstButton = MutableLiveData<Resource<ButtonBean>>()
    val firstButton: LiveData<Resource<ButtonBean>> = _firstButton
    internal val _secondButton = MutableLiveData<Resource<ButtonBean>>()
    val secondButton: LiveData<Resource<ButtonBean>> = _secondButton
    internal val _thirdButton = MutableLiveData<Resource<ButtonBean>>()
    val thirdButton: LiveData<Resource<ButtonBean>> = _thirdButton
    internal val _banner = MutableLiveData<Resource<AdvBanner>>()
    val banner: LiveData<Resource<AdvBanner>> = _banner

    internal val _userSetting = MutableLiveData<Resource<UserSetting>>()
    val userSetting: LiveData<Resource<UserSetting>> = _userSetting

    internal val _speakUserSetting = MutableLiveData<Resource<SpeakUserSetting>>()
    private val speakUserSetting: LiveData<Resource<SpeakUserSetting>> = _speakUserSetting

    internal val _uploadedSetting = MutableLiveData<Resource<UserSetting>>()
    val uploadedSetting: LiveData<Resource<UserSetting>> = _uploadedSetting

    internal val _trainProgress = MutableLiveData<Resource<ExtensiveTrainProgress>>()
    val trainProgress: LiveData<Resource<ExtensiveTrainProgress>> = _trainProgress

    internal val _speakTrainProgress = MutableLiveData<Resource<ExtensiveSpeakTrainProgress>>()
    private val speakTrainProgress: LiveData<Resource<ExtensiveSpeakTrainProgress>> = _speakTrainProgress

    internal val _cleanProgress = MutableLiveData<Resource<ExtensiveTrainProgress>>()
    val cleanProgress: LiveData<Resource<ExtensiveTrainProgress>> = _cleanProgress

    private val _trialTranslation = MutableLiveData<KtListenApi.LessonTrialTranslation>()
    val trialTranslation: LiveData<KtListenApi.LessonTrialTranslation> = _trialTranslation

    /**
     * Setting this.context before touching repository matters. On the first call it makes the lazy
     * repository get built with the new context and not with null.
     */
    fun attachContext(context: Context) {
        this.context = context
        repository.context = context
    }

    /**
     * this.context is cleared before repository is read. If the repository was never created, it
     * is therefore created here with a null context.
     */
    fun detachContext() {
        this.context = null
        repository.context = null
    }

    /**
     * Drops the context first, then calls clearSubscriptions from BaseViewModel.
     */
    fun release() {
        detachContext()
        clearSubscriptions()
    }

    fun selectLesson(lesson: Lesson) {
        // Compares with the lesson's equals against the current value. A value that was posted but
        // not yet dispatched is not seen, so two quick calls with the same lesson can both post
        // it.
        if (_lesson.value == lesson) {
            return
        }
        _lesson.postValue(lesson)
    }

    /** Binds the explanations to the lesson's sentences, then posts the lesson. */
    internal fun postLesson(lesson: Lesson, explanations: ExtensiveApi.VocabExplanations?) {
        bindVocabExplanations(lesson, explanations)
        _lesson.postValue(lesson)
    }

    /** Binds the explanations to the cross-learning sentences. */
    internal fun postCrossLearnData(crossLearnData: CrossLearnData, explanations: ExtensiveApi.VocabExplanations?) {
        bindCrossLearningExplanations(crossLearnData, explanations)
    }

    // Attaches each vocabulary explanation to the first sentence that contains its word.
    private fun bindVocabExplanations(lesson: Lesson, explanations: ExtensiveApi.VocabExplanations?) {
        if (explanations == null) {
            return
        }
        // Works on a copy, so the caller's explanation list is left as it is while matched entries
        // are removed.
        val list = ArrayList<ExtensiveApi.VocabExplanation>()
        list.addAll(explanations.explanations)
        for (sentence in lesson.sentences) {
            if (list.isEmpty()) {
                return
            }
            // Each sentence only checks explanations that earlier sentences did not take. If the
            // explanations are [a, b], s1 has vocab b and s2 has a and b, then s1 gets b and s2
            // gets only a.
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val explanation = iterator.next()
                for (vocab in sentence.vocabs) {
                    // Words are matched with plain string equality, so any difference in case or
                    // form means no match.
                    if (explanation.vocabWithSenses.word == vocab.word) {
                        iterator.remove()
                        if (sentence.vocabExplanationReference == null) {
                            sentence.vocabExplanationReference = VocabExplanationReference()
                        }
                        sentence.vocabExplanationReference!!.add(explanation)
                        // The break only leaves the vocab loop, and the loop goes on with the next
                        // explanation. Two explanations for the same word therefore both go to the
                        // first sentence that contains it.
                        break
                    }
                }
            }
        }
    }

    // Same as bindVocabExplanations, for the sentences of cross-learning data.
    private fun bindCrossLearningExplanations(
        crossLearnData: CrossLearnData,
        explanations: ExtensiveApi.VocabExplanations?
    ) {
        if (explanations == null) {
            return
        }
        val list = ArrayList<ExtensiveApi.VocabExplanation>()
        list.addAll(explanations.explanations)
        for (sentence in crossLearnData.sentences) {
            if (list.isEmpty()) {
                return
            }
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val explanation = iterator.next()
                for (vocab in sentence.vocabs) {
                    if (explanation.vocabWithSenses.word == vocab.word) {
                        iterator.remove()
                        if (sentence.vocabExplanationReference == null) {
                            sentence.vocabExplanationReference = VocabExplanationReference()
                        }
                        sentence.vocabExplanationReference!!.add(explanation)
                        break
                    }
                }
            }
        }
    }

    /**
     * Turns the combined lesson payload into states on lessonData, and on success also publishes
     * the profile that came with it.
     */
    private inner class FetchLessonResHandler :
        SBRespHandler<ExtensiveReviewActivity.ReviewPayload>() {

        override fun onSuccess(data: ExtensiveReviewActivity.ReviewPayload) {
            when {
                // A payload without a lesson is routed to onFailure with an empty RespException,
                // so observers get ErrorState and never a Success whose lesson is null.
                data.lesson == null -> {
                    onFailure(RespException(null))
                }
                else -> {
                    _lessonData.postValue(Resource.Success(data))
                    _userProfile.postValue(Resource.Success(data.profile))
                }
            }
        }

        override fun onFailure(e: RespException) {
            _lessonData.postValue(Resource.ErrorState(e))
        }

        /**
         * Posts Loading when the subscription starts, before any request result arrives.
         */
        override fun onStart() {
            _lessonData.postValue(Resource.Loading)
        }
    }

    /**
     * getUserLesson must finish first, because the assembler needs the user lesson. After that,
     * nine sources are zipped. Only the IELTS group check and the podcast check fall back to false
     * on error, so a failure in any other source fails the whole chain. The banner source has no
     * subscribeOn of its own here. The outer subscribeOn(io) moves the first request off the main
     * thread, and observeOn moves the handler callbacks onto it.
     */
    private fun fetchLessonData(lessonId: String) {
        val subscription =
            repository.getUserLesson(lessonId)
                .flatMap { userLesson ->
                    Observable.zip(
                        repository.getUserProfile().subscribeOn(Schedulers.io()),
                        repository.getVocabLevels().subscribeOn(Schedulers.io()),
                        repository.getSynonymData(lessonId).subscribeOn(Schedulers.io()),
                        repository.getExtensiveExerciseQuestions(lessonId, 1).subscribeOn(Schedulers.io()),
                        repository.getVocabExplanations(lessonId).subscribeOn(Schedulers.io()),
                        repository.getIeltsGroupExists(lessonId).subscribeOn(Schedulers.io()).onErrorResumeNext { Observable.just(false) },
                        repository.checkPodcastLessonInSection(lessonId).subscribeOn(Schedulers.io()).onErrorResumeNext { Observable.just(false) },
                        repository.getHomeAdvBanner(),
                        LessonAssembler(this, userLesson, lessonId)
                    )
                }
                .flatMap { payload -> withCourseTitle(payload) }
                .flatMap { payload -> withTrainSetting(payload) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FetchLessonResHandler())
        // The subscription is registered with the base class together with the others this
        // ViewModel starts.
        addSubscription(subscription)
    }

    /**
     * Fetches the category course only when courseTitle is null, and writes the title into the
     * payload's lesson in place. An empty but non-null title is kept as it is, while
     * fetchCourseTitle treats an empty title as missing.
     */
    private fun withCourseTitle(payload: ExtensiveReviewActivity.ReviewPayload): Observable<ExtensiveReviewActivity.ReviewPayload> =
        if (payload.lesson.courseTitle == null) {
            // A failed category request fails the whole payload chain, so the handler reports an
            // error even though the lesson itself was loaded.
            repository.getCategoryCourse(payload.lesson.courseId).map { course ->
                payload.lesson.courseTitle = course.title
                payload
            }
        } else {
            Observable.just(payload)
        }

    /** The train setting is attached last, so the handler always receives a payload with it set. */
    private fun withTrainSetting(payload: ExtensiveReviewActivity.ReviewPayload): Observable<ExtensiveReviewActivity.ReviewPayload> =
        repository.loadUserSetting().map { trainSetting ->
            payload.trainSetting = trainSetting
            payload
        }

    /**
     * Same chain as fetchLessonData, but the cross-learning recommend types, state and sentences
     * take the place of the vocabulary levels and synonyms. A failed cross-learning request fails
     * the whole chain.
     */
    private fun fetchLessonDataWithCrossLearning(lessonId: String, recoType: Int) {
        // Its onSuccess and onFailure behave the same as in fetchLessonData, because it uses the
        // same course-title step, train-setting step and handler. Only CrossLearnAssembler, given
        // the recommend type, builds the payload differently.
        val subscription =
            repository.getUserLesson(lessonId)
                .flatMap { userLesson ->
                    Observable.zip(
                        repository.getUserProfile().subscribeOn(Schedulers.io()),
                        repository.getCrossLearningRecommendTypes().subscribeOn(Schedulers.io()),
                        repository.getCrossLearningStatus().subscribeOn(Schedulers.io()),
                        repository.getCrossLearningLesson(lessonId, recoType).subscribeOn(Schedulers.io()),
                        repository.getExtensiveExerciseQuestions(lessonId, 1).subscribeOn(Schedulers.io()),
                        repository.getVocabExplanations(lessonId).subscribeOn(Schedulers.io()),
                        repository.getIeltsGroupExists(lessonId).subscribeOn(Schedulers.io()).onErrorResumeNext { Observable.just(false) },
                        repository.checkPodcastLessonInSection(lessonId).subscribeOn(Schedulers.io()).onErrorResumeNext { Observable.just(false) },
                        repository.getHomeAdvBanner(),
                        CrossLearnAssembler(this, userLesson, recoType)
                    )
                }
                .flatMap { payload -> withCourseTitle(payload) }
                .flatMap { payload -> withTrainSetting(payload) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FetchLessonResHandler())
        addSubscription(subscription)
    }

    /**
     * A loader emits into the flow, a collector publishes the result, and the handler takes any
     * exception the flow throws, so an error does not escape the coroutine.
     */
    fun fetchListenCarefullyButton() {
        viewModelScope.launch {
            flow { ListenCarefullyButtonLoader.load(this@ExtensiveReviewViewModel, this) }
                .catch {
                    ListenCarefullyButtonErrorHandler.handle(it)
                }
                .collect(ListenCarefullyButtonCollector(this@ExtensiveReviewViewModel))
        }
    }

    fun fetchListenCarefullyData(lessonId: String) {
        // Nothing is published until all three requests have emitted, and an error in any one of
        // them leads to onFailure.
        val subscription = Observable.zip(
            repository.getSecondaryAdvBanner(),
            repository.getTrainProgress(lessonId),
            repository.loadUserSetting(),
            ListenCarefullyDataCombiner::invoke
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SBRespHandler<ReviewBundle>() {
                override fun onSuccess(data: ReviewBundle) {
                    val banner = data.banner
                    // A null banner posts nothing, so observers keep any banner they received
                    // before.
                    if (banner != null) {
                        _banner.postValue(Resource.Success(banner))
                    }
                    _trainProgress.postValue(Resource.Success(data.progress))
                    _userSetting.postValue(Resource.Success(data.userSetting))
                }

                // A failure is reported on trainProgress and userSetting only, and the banner
                // stream is left unchanged.
                override fun onFailure(e: RespException) {
                    _trainProgress.postValue(Resource.ErrorState(e))
                    _userSetting.postValue(Resource.ErrorState(e))
                }

                // Kept empty, so this flow never posts Loading.
                override fun onStart() {}
            })
        addSubscription(subscription)
    }

    fun fetchDoExerciseButton() {
        viewModelScope.launch {
            fetchDoExerciseButtonFlow()
        }
    }

    fun fetchOfficialTranslationButton() {
        viewModelScope.launch {
            flow { OfficialTranslationButtonLoader.load(this@ExtensiveReviewViewModel, this) }
                .catch {
                    OfficialTranslationButtonErrorHandler.handle(it)
                }
                .collect(OfficialTranslationButtonCollector(this@ExtensiveReviewViewModel))
        }
    }

    /**
     * Only onSuccess is overridden. The result is compared with the data currently held and is
     * posted only if it differs, so a repeated fetch of the same profile does not notify observers
     * again.
     */
    fun fetchUserProfile() {
        val subscription = repository.getUserProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SBRespHandler<UserProfile>() {
                override fun onSuccess(userProfile: UserProfile) {
                    val value = _userProfile.value
                    if (userProfile != value?.data) {
                        _userProfile.postValue(Resource.Success(userProfile))
                    }
                }
            })

        addSubscription(subscription)
    }

    /**
     * No subscribeOn is applied here, so the request runs on whichever scheduler getListenPopAd
     * sets up.
     */
    fun fetchListenPopAd(lessonId: String?) {
        val subscription = repository.getListenPopAd(2, lessonId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SBRespHandler<ListenPopAd>() {
                // A null ad is still published as Success(null), so observers have to handle a
                // successful result with no ad.
                override fun onSuccess(ad: ListenPopAd?) {
                    _listenPopAd.postValue(Resource.Success(ad))
                }

                override fun onFailure(e: RespException) {
                    _listenPopAd.postValue(Resource.ErrorState(e))
                }

                override fun onStart() {
                    _listenPopAd.postValue(Resource.Loading)
                }
            })
        addSubscription(subscription)
    }

    /**
     * Because Void carries nothing, success is published on exerciseFeedback as Success(Unit).
     */
    fun markLessonComplete(lessonId: String?) {
        val subscription = repository.submitLessonProgress(lessonId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SBRespHandler<Void>() {

                // Parameter t is always ignored, and the success signal carries only Unit.
                override fun onSuccess(t: Void?) {
                    _exerciseFeedback.postValue(Resource.Success(Unit))
                }

                override fun onFailure(e: RespException) {
                    _exerciseFeedback.postValue(Resource.ErrorState(e))
                }

                override fun onStart() {
                    _exerciseFeedback.postValue(Resource.Loading)
                }
            })

        addSubscription(subscription)
    }

    fun deleteUserLesson(id: String?) {
        // Loading is posted synchronously, before the subscription starts, so observers see it
        // even if the request fails at once.
        _submitResult.postValue(Resource.Loading)

        // The handler is wrapped by SBRespController.create with the held context, and its results
        // go to submitResult. deleteResult is not written.
        val subscription = repository.deleteLessonRecord(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SBRespController.create(context, object : com.solvilix.base.http.resp.v3.sb.SBRespHandler<Void>() {

                override fun onSuccess(data: Void?) {
                    _submitResult.postValue(Resource.Success(Unit))
                }

                override fun onFailure(throwable: Throwable) {
                    _submitResult.postValue(Resource.ErrorState(throwable))
                }
            }))

        addSubscription(subscription)
    }

    /**
     * Subscribes through subscribeSafely with only a success callback, and the subscription is not
     * passed to addSubscription. getLessonTrialTranslation writes the same trialTranslation stream
     * from a different repository call.
     */
    fun postLessonTrialTranslation() {
        repository.getTrialTranslation()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafely({
                _trialTranslation.postValue(it)
            })
    }

    /**
     * A title that is non-empty, checked with TextUtils.isEmpty, is passed straight to the action
     * together with cnTitle. Otherwise the title is fetched.
     */
    fun fetchCourseTitle(lesson: Lesson, action: (String, String?) -> Unit) {
        if (!TextUtils.isEmpty(lesson.courseTitle)) {
            action(lesson.cnTitle, lesson.courseTitle)
            return
        }

        // No observeOn is applied, so CourseTitleHandler runs on whichever thread the repository
        // observable emits on, not on the main thread.
        val subscription =
            repository.getCategoryCourse(lesson.courseId)
                .subscribeOn(Schedulers.io())
                .subscribe(CourseTitleHandler(action, lesson))

        addSubscription(subscription)
    }

    fun fetchUserTrainSetting() {
        viewModelScope.launch {
            fetchUserTrainSettingFlow()
        }
    }

    /**
     * The work is done by the suspending fetchUserTrainProgress extension that is imported under
     * an alias and called inside viewModelScope.
     */
    fun fetchUserTrainProgress(lessonId: String) {

        viewModelScope.launch {
            fetchUserTrainProgressFlow(lessonId)
        }
    }

    /**
     * Only mode and spellRate are set on a fresh UserSetting, taken from mode.mode and rate.rate,
     * so the upload carries just these two values.
     */
    fun uploadUserTrainSetting(mode: Mode, rate: Rate) {
        val setting = UserSetting()
        setting.mode = mode.mode
        setting.spellRate = rate.rate

        // Loading goes out before the coroutine starts. The producer, error handler and collector
        // then publish the outcome.
        _uploadedSetting.postValue(Resource.Loading)

        viewModelScope.launch {
            flow { UploadUserTrainSettingProducer(this@ExtensiveReviewViewModel, setting)(this) }
                .catch {
                    UploadUserTrainSettingErrorHandler(this@ExtensiveReviewViewModel)(this, it)
                }
                .collect(UploadUserTrainSettingCollector(this@ExtensiveReviewViewModel))
        }
    }

    /**
     * Loading is posted on commitState before any work is started.
     */
    fun postLessonExerciseAnswers(id: String, req: KtListenApi.PostLessonExerciseAnswersQuest) {
        _commitState.postValue(Resource.Loading)

        // The coroutine runs on Dispatchers.Default. flowOn(IO) moves only the producer and
        // wrapper upstream onto IO, while catch and collect stay on Default. Writes to LiveData
        // from there must therefore use postValue.
        viewModelScope.launch(Dispatchers.Default) {
            PostLessonExerciseAnswersFlow(flow<Any> { PostLessonExerciseAnswersProducer(this@ExtensiveReviewViewModel, id, req)(this) })
                .flowOn(Dispatchers.IO)
                .catch {
                    PostLessonExerciseAnswersErrorHandler(this@ExtensiveReviewViewModel)(this, it)
                }.collect(PostLessonExerciseAnswersCollector(this@ExtensiveReviewViewModel))
        }
    }

    /**
     * The query with mode 0 and process 0 is passed unchanged to the two-argument
     * cleanUserTrainProgress overload. Loading is posted on cleanProgress before the launch.
     */
    fun cleanUserTrainProgress(lessonId: String) {
        val query = ExtensiveApi.ProcessQuery()
        query.mode = 0
        query.process = 0

        _cleanProgress.postValue(Resource.Loading)

        viewModelScope.launch {
            cleanUserTrainProgress(lessonId, query)
        }
    }

    fun getLessonTrialTranslation() {
        repository.getLessonTrialTranslation()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafely({
                _trialTranslation.postValue(it)
            })
    }

    /**
     * Uses setValue and not postValue, so it must be called on the main thread, and the value can
     * be read right after the call returns.
     */
    fun selectReviewOption(option: ReviewOption) {
        _reviewOption.value = option
    }

    /**
     * A null lessonId returns without posting anything, so lessonData keeps its earlier state.
     * Otherwise, an option with cross-learning enabled loads the cross-learning chain with its
     * type, and any other option loads the plain lesson chain.
     */
    fun fetchLessonByOption(lessonId: String?, option: ReviewOption) {
        if (lessonId == null) return
        if (option.isCrossLearningEnabled()) {
            fetchLessonDataWithCrossLearning(lessonId, option.crossLearningOption.type)
        } else {
            fetchLessonData(lessonId)
        }
    }

    // Combined result of the banner, train progress and user setting requests.
    internal class ReviewBundle(
        val banner: AdvBanner?,
        val progress: ExtensiveTrainProgress,
        val userSetting: UserSetting
    )

}
