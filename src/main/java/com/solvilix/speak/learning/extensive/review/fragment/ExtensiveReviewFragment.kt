/*
 * Runs the lesson review screen by wiring a media player widget, a subtitle panel, a playback
 * control bar and a membership banner into one flow. initControls builds the four widgets with
 * listener objects that pass events between them: playback progress goes from the media widget to
 * the subtitle and control widgets, and seeks, cue jumps and speed changes go back to the media
 * widget. observeViewModel then feeds the widgets from the activity-scoped view model. Lesson data
 * binds them and decides whether media is prepared, and profile updates lock or unlock playback
 * and subtitles. The widgets are lateinit, so initControls must run in onViewCreated before any
 * observer, key event or lifecycle callback reaches them.
 */
package com.solvilix.speak.learning.extensive.review.fragment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.activityViewModels
import com.google.gson.JsonElement
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.speak.R
import com.solvilix.speak.common.KeyDispatchable
import com.solvilix.speak.common.SpeakFragment
import com.solvilix.speak.common.api.KtListenApi
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.KtListenApiService
import com.solvilix.speak.common.model.ButtonBean
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.databinding.FragmentExtensiveReviewBinding
import com.solvilix.speak.learning.extensive.model.CrossLearnData
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.model.ReviewOption
import com.solvilix.speak.learning.extensive.practice.activity.ExtensivePracticeOverviewActivity
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity.ReviewPayload
import com.solvilix.speak.learning.extensive.review.event.VocabLevelEvent
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel
import com.solvilix.speak.learning.extensive.review.widget.ExtensiveReviewControlView
import com.solvilix.speak.learning.extensive.review.widget.MediaWidget
import com.solvilix.speak.learning.extensive.review.widget.Mode
import com.solvilix.speak.learning.extensive.review.widget.NativeSubtitleWidget
import com.solvilix.speak.learning.extensive.review.widget.RepeatStore
import com.solvilix.speak.learning.extensive.review.widget.VipBannerWidget
import com.solvilix.tools.media.video.subtitle.SubtitleData
import com.trello.rxlifecycle.android.FragmentEvent
import app.common.BizCommonBase
import abtest.TranslationExperiment
import app.listening.ListenSettings
import summary.SummaryManager
import event.bus.BusUtils
import holder.IntHolder
import resource.Resource
import rx.Subscriber
import rx.schedulers.Schedulers
import schedulers.UiSchedulers
import tracking.EventTracker
import app.listen.tracking.ListenTracker
import logging.Logger
import vocab.VocabStore

/**
 * Acts as the click listener for the two practice buttons, and as a KeyDispatchable so hardware
 * keys can drive playback and cue navigation.
 */
class ExtensiveReviewFragment : SpeakFragment(), View.OnClickListener, KeyDispatchable {

    /**
     * The cast runs on first use and throws a ClassCastException if the host activity is not a
     * BizActivity.
     */
    private val mActivity by lazy { activity as BizActivity }

    /**
     * Holds the binding only between onCreateView and onDestroyView; it is nulled there so the
     * fragment does not keep the old view tree.
     */
    private var _binding: FragmentExtensiveReviewBinding? = null

    /**
     * Throws a NullPointerException outside the view's lifetime, so callers that may run late
     * check _binding first, as invalidateLessonStatus does.
     */
    private val mBinding get() = _binding!!

    /**
     * Scoped to the host activity, so the lesson, profile and index LiveData are shared with
     * everything else the activity hosts.
     */
    private val viewModel: ExtensiveReviewViewModel by activityViewModels()
    private val mExtensiveSettings: ListenSettings by lazy { ListenSettings(activity) }

    private lateinit var mMediaWidget: MediaWidget
    private lateinit var mSubtitleWidget: NativeSubtitleWidget
    private lateinit var mMediaControlWidget: ExtensiveReviewControlView
    private lateinit var mVipWidget: VipBannerWidget

    /**
     * A new StopWatch is created on each successful lesson load. onResume starts it and onPause
     * calls elapsedSeconds on it.
     */
    private var callback2: StopWatch? = null

    /**
     * listenEnabled and speakEnabled are set only by invalidateLessonStatus. When one is false,
     * onClick shows the matching tip instead of starting practice.
     */
    private var listenEnabled = false
    private var listenTip: String? = null

    private var speakEnabled = false
    private var spokenTip: String? = null

    /**
     * A shared singleton, so its repeat and interval parameters are the same object the subtitle
     * and control widgets read.
     */
    private val repeatMode: RepeatStore = RepeatStore.getInstance()

    /**
     * Set from the latest successful payload and read by trackSingleCycle. It stays null until
     * lesson data arrives.
     */
    private var lesson: Lesson? = null

    /**
     * Started in onResume and stopped in onPause, so each trace covers one visible span of the
     * screen.
     */
    private var traceLogger: SummaryManager.TraceLogger? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering enables the two onEventMainThread handlers, which pause playback and apply
        // vocabulary levels.
        BusUtils.register(this)
        traceLogger = SummaryManager.newTicker(1, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentExtensiveReviewBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The widgets are released before the binding is cleared because they were built on views
        // from that binding.
        mMediaWidget.release()
        mSubtitleWidget.release()
        mVipWidget.release()
        _binding = null
        // Cuts off bus delivery with the view, since both event handlers call widgets that depend
        // on it.
        BusUtils.unregister(this)
        super.onDestroyView()
    }

    /**
     * Any BizCommonBase event on the bus pauses playback, and only while it is playing.
     */
    fun onEventMainThread(event: BizCommonBase) {
        if (mMediaWidget.isPlaying) {
            mMediaWidget.pauseIfActive()
        }
    }

    /**
     * Set once the notification-permission dialog is shown, so onContentChanged skips fetching the
     * pop ad in the same session.
     */
    private var notificationDialogShown = false

    override fun onPause() {
        // Trial translation is turned off while the screen is not in the foreground; onResume
        // turns it back on.
        mSubtitleWidget.setTrialEnabled(false)
        traceLogger?.stop("ExtensiveReviewFragment onPause")
        callback2?.elapsedSeconds()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // If lessonData has no payload yet, the first vocab load is left to LessonDataObserver.
        // Otherwise the vocab list is refetched on every resume.
        val payload = viewModel.lessonData.value?.data ?: return
        loadLessonVocab(payload)
        callback2?.start()
        traceLogger?.start("ExtensiveReviewFragment onResume")
        mSubtitleWidget.setTrialEnabled(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initControls()
        observeViewModel()
    }

    /**
     * The media widget and then the subtitle widget each get a chance to consume the back press.
     * Returning false lets the host handle it.
     */
    override fun handleBackPressed(): Boolean {
        if (mMediaWidget.handleBackPressed()) {
            return true
        }
        if (mSubtitleWidget.handleBackPress()) {
            return true
        }
        return false
    }

    /**
     * Set when the vocab popup paused running playback, so onDismissed knows it should resume.
     */
    private var needRefresh = false

    /**
     * Requests the official-translation button at most once, because a value already in
     * firstButton ends the check. It also skips lessons without an official translation, and
     * requests only when there is no profile or the user is neither VIP nor isWelroTra. Example:
     * lesson with a translation and profile null leads to a fetch; a VIP profile leads to none.
     */
    private fun checkMembership(payload: ReviewPayload) {
        if (viewModel.firstButton.value != null) {
            return
        }
        if (payload.lesson != null && payload.lesson.hasOfficialTranslation.not()) {
            return
        }
        if (payload.profile == null || (payload.profile.isVip.not() && payload.profile.isWelroTra.not())) {
            viewModel.fetchOfficialTranslationButton()
        }
    }

    /**
     * Stops overlapping requests when onResume and LessonDataObserver both call loadLessonVocab.
     * The flag is cleared in onNext and in onError.
     */
    private var vocabRequesting = false

    private fun loadLessonVocab(data: ReviewPayload) {
        if (vocabRequesting) return
        vocabRequesting = true
        // The request runs on the IO scheduler and delivers on the main thread. It is bound until
        // DESTROY_VIEW so the subscriber never touches widgets released in onDestroyView.
        KtListenApiService.instance
                .fetchNotebookVocabs(data.lesson.id)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(object : Subscriber<Page<KtListenApi.LessonVocab>>() {
                    override fun onCompleted() = Unit
                    override fun onError(throwable: Throwable?) {
                        vocabRequesting = false
                    }

                    override fun onNext(data: Page<KtListenApi.LessonVocab>) {
                        mSubtitleWidget.setVocabList(data.objects)
                        vocabRequesting = false
                    }
                })
    }

    private fun initControls() {
        mBinding.controlView.ivListenPractice.setOnClickListener(this)
        mBinding.controlView.ivSpeakPractice.setOnClickListener(this)

        // The media widget's listener forwards player state to the control bar and subtitle panel,
        // and lesson switches to the view model.
        mMediaWidget = MediaWidget(mBinding, mActivity, this, viewModel, object : MediaWidget.ReviewWidgetListener {

            override fun onFullscreenChanged(isFullscreen: Boolean) {
                if (isFullscreen) {
                    mSubtitleWidget.dismissWordPopup()
                }
            }

            override fun onSubtitleModeChanged(mode: Int) {
                mSubtitleWidget.selectModeByValue(mode)
            }

            // Makes sure the activity result is set only once per lesson; onLessonChanged resets
            // it for the next lesson.
            private var resultSent = false

            override fun onLessonCompleted(lesson: Lesson) {
                if (!resultSent) {
                    val resultData = Intent()
                    resultData.putExtra("extra_lesson_status", lesson)
                    // Only the first completion sets the result, with the completed lesson as an
                    // extra. Later completions only refresh the subtitle panel.
                    activity?.setResult(17, resultData)
                    resultSent = true
                }
                mSubtitleWidget.updateLessonContent(lesson)
            }

            override fun onPause() {
                mMediaControlWidget.showPlayIcon()
                mSubtitleWidget.showControls()
            }

            override fun onPlay() {
                mMediaControlWidget.showPauseIcon()
            }

            override fun onLearningStatusChanged(isPlaying: Long, courseId: Long) {
                // Nothing to do
            }

            override fun onBufferingChanged(isBuffering: Boolean) {
                mMediaControlWidget.setLoading(isBuffering)
            }

            override fun onPlaybackRestart() {
                mSubtitleWidget.scrollToTop()
            }

            override fun onRepeatModeChanged(enabled: Boolean) {
                mMediaControlWidget.setRepeatPage(enabled)
                // repeatMode is applied to both the control bar and the subtitle panel so their
                // repeat display matches the player's.
                mMediaControlWidget.applyRepeatState(repeatMode)
                mSubtitleWidget.onSubtitleChanged(repeatMode)
            }

            override fun onProgressChanged2(position: Long, duration: Long, userControls: Boolean) {
                mSubtitleWidget.setPlayerProgress(position, duration, userControls)
                mMediaControlWidget.updateProgress(position, duration)
            }

            override fun onSpeedChanged(speed: Float) {
                mMediaControlWidget.setSpeedText(speed)
            }

            override fun onRenderCompleted() {
                mMediaControlWidget.showPlayIcon()
                mSubtitleWidget.resumeSubtitle()
            }

            override fun onLessonPrepare(lesson: Lesson) {
                // Compares by identity, so reselection and subtitle reload happen only when a
                // different Lesson instance is prepared.
                if (viewModel.lesson.value !== lesson) {
                    viewModel.selectLesson(lesson)
                    mSubtitleWidget.loadLesson(lesson)
                }
            }

            // A full lesson switch resets the result flag and controls, rebinds the banner, and
            // recomputes the practice tips and button states. Here the display mode comes from
            // commentUgcPermission.
            override fun onLessonChanged(lesson: Lesson) {
                resultSent = false
                viewModel.selectLesson(lesson)
                mSubtitleWidget.loadLesson(lesson)
                mMediaControlWidget.resetControls()
                mVipWidget.setLesson(lesson)
                listenTip = lesson.listenTrainingNotice
                spokenTip = lesson.spokenTrainingNotice
                invalidateLessonStatus(lesson.commentUgcPermission, lesson.listenTrainable, lesson.spokenTrainable)
            }
        })

        // The subtitle panel receives the reviewOption value current at construction time. Its
        // listener returns seeks, mode changes and navigation to the other widgets.
        mSubtitleWidget = NativeSubtitleWidget(mActivity, this, mBinding,
                viewModel.reviewOption.value, object : NativeSubtitleWidget.SubtitleListener {

            override fun onVocabShown() {
                // Posting 4 keeps the word popup open, because the currentIndex observer dismisses
                // it for any other value. Playback is paused, and needRefresh records that this
                // panel did the pausing.
                viewModel.currentIndex.postValue(4)
                if (mMediaWidget.isPlaying) {
                    needRefresh = true
                    mMediaWidget.togglePlayPause(false)
                }
            }

            override fun onModeChanged(mode: Mode) {
                mMediaWidget.subtitleMode = mode.mode
            }

            override fun onProgress(mode: Int, start: Long, position: Long) {
                mMediaControlWidget.updateIntervalState(mode, start, position)
            }

            override fun onSubtitlesReady(subtitle: SubtitleData, modes: Array<Mode>, currentMode: Mode) {
                // The subtitle track goes to the player first and progress is refreshed
                // afterwards, so highlighting matches the current position right away.
                mMediaWidget.setSubtitleTrack(subtitle, modes, currentMode)
                mMediaControlWidget.applySubtitleState(subtitle)
                mMediaWidget.refreshProgress()
            }

            override fun onDismissed() {
                // Resumes only if the popup paused playback and it has not been restarted since.
                // needRefresh is cleared in either case.
                if (needRefresh && !mMediaWidget.isPlaying) {
                    mMediaWidget.togglePlayPause(false)
                }
                needRefresh = false
            }

            override fun onSeek(position: Long) {
                mMediaWidget.seekTo(position)
            }

            override fun onPrev() {
                // Relies on viewModel.lesson being set; the !! throws if it is still null.
                startActivity(ExtensivePracticeOverviewActivity.createIntent(mActivity, viewModel.lesson.value!!))
            }

            override fun onNext2() {
                // Playback is paused before the web page opens. The URL carries the current
                // lesson's id and reco type, which become the text "null" when there is no lesson.
                mMediaWidget.pauseIfActive()
                val lesson = viewModel.lesson.value
                val intent = WebPageIntentBuilder(context)
                        .setUrl("https://web.learning.example/grammy/cross-learning/share?lesson_id=${lesson?.id}&reco_type=${lesson?.recoType}")
                        .setHandler(DefaultWebViewListener::class.java)
                        .build()
                mActivity.startActivity(intent)
            }

            override fun onTrialUsed() {
                viewModel.postLessonTrialTranslation()
            }

            override fun onWordSearched(action: String) {
                // Nothing is tracked unless the payload, its lesson and its profile are all
                // present. Trending counts as false when there are no exercise questions.
                val payload = viewModel.lessonData.value?.data ?: return
                val lesson = payload.lesson ?: return
                val profile = payload.profile ?: return
                val exerciseQuestions = payload.exerciseQuestions
                ListenTracker.getInstance().trackMarkSentences(
                        action, lesson.id, lesson.cnTitle, lesson.courseId, lesson.courseTitle,
                        profile.isVip, lesson.memberOnly, exerciseQuestions?.isTrending ?: false)
            }

            override fun getCurrentMode(): Int {
                return mMediaWidget.subtitleMode
            }

            override fun onSubtitleSelected(repeatMode: RepeatStore) {
                mMediaControlWidget.applyRepeatState(repeatMode)
            }
        }).also {
            // Matches the trial state to whether the fragment is already resumed; onResume and
            // onPause keep it in sync after that.
            it.setTrialEnabled(isResumed)
        }

        // The cross-learn flag is read once here, so it is false when the lesson is not loaded yet
        // at view creation.
        mMediaControlWidget = ExtensiveReviewControlView(mBinding, mActivity, viewModel.lesson.value?.hasCrossLearn == true,
                object : ExtensiveReviewControlView.Callback2 {

                    override fun onControlsShown() {
                        mMediaWidget.pauseIfActive()
                    }

                    override fun onSpeedChanged(speed: Float) {
                        mMediaWidget.setPlaybackSpeed(speed)
                    }

                    override fun onRepeatPageChanged(enabled: Boolean) {
                        mMediaWidget.setRepeatModeEnable(enabled)
                        trackSingleCycle()
                    }

                    override fun onSentenceRepeatChanged(enabled: Boolean) {
                        EventTracker.getInstance().event("Listen_Lesson_BtnClick").put("btn_name", "单句循环").send()
                        mSubtitleWidget.setShowTranslation(enabled)
                    }

                    override fun onIntervalRepeatChanged(enabled: Boolean) {
                        if (!enabled) {
                            // Turning interval repeat off clears the stored interval parameter
                            // from the shared RepeatStore.
                            repeatMode.setIntervalParam(null)
                        }
                        mSubtitleWidget.setSentenceTip(enabled)
                    }

                    override fun onNextCue() {
                        EventTracker.getInstance().event("Listen_Lesson_BtnClick").put("btn_name", "下一句").send()
                        // With a sentence parameter in repeatMode, next is handed to the subtitle
                        // panel; otherwise the player seeks to the following subtitle. onPrevCue
                        // follows the same rule.
                        if (repeatMode.hasSentenceParam()) {
                            mSubtitleWidget.setTranslationOnly(true)
                        } else {
                            mMediaWidget.seekToAdjacentSubtitle(true)
                        }
                    }

                    override fun onPrevCue() {
                        EventTracker.getInstance().event("Listen_Lesson_BtnClick").put("btn_name", "上一句").send()
                        if (repeatMode.hasSentenceParam()) {
                            mSubtitleWidget.setTranslationOnly(false)
                        } else {
                            mMediaWidget.seekToAdjacentSubtitle(false)
                        }
                    }

                    override fun onSeekTracking(isTracking: Boolean) {
                        mMediaWidget.setSeekLocked(isTracking)
                    }

                    override fun onPlayPause() {
                        mMediaWidget.togglePlayback(true)
                    }

                    override fun onProgressChanged3(seekBar: SeekBar, progress: Int) {
                        // Seek-bar values go to the player as user-driven progress, with the bar's
                        // max standing in as the duration.
                        mMediaWidget.updateProgress(progress.toLong(), seekBar.max.toLong(), true)
                    }

                    override fun onIntervalReset() {
                        mSubtitleWidget.resetSubtitles()
                    }

                    override fun onMoreOpened() {
                        EventTracker.getInstance().event("Listen_Lesson_BtnClick").put("btn_name", "左下角更多").send()
                        mSubtitleWidget.hideControls()
                    }

                    override fun onFontSizeChanged(fontSize: Int) {
                        mSubtitleWidget.setDisplayMode(fontSize)
                    }

                    override fun onSeekTo(position: Long) {
                        EventTracker.getInstance().event("Listen_Lesson_BtnClick").put("btn_name", "拖动进度条").send()
                        mMediaWidget.seekTo(position)
                    }
                })

        // The banner widget reports when the lesson becomes accessible, and it routes banner taps
        // to the web router.
        mVipWidget = VipBannerWidget(mBinding, this, object : VipBannerWidget.Listener {
            override fun onLessonAccessible() {
                // Media is prepared only if it is not ready yet, so unlocking a lesson that is
                // already playing does not bind the service again.
                if (mMediaWidget.isReady.not()) {
                    prepareMedia()
                }
            }

            override fun onBannerClick(url: String) {
                mMediaWidget.pauseIfActive()
                openWebPage(url)
            }

            override fun onContentChanged() {
                // The pop ad is skipped once the notification dialog has been shown, so the two
                // pop-ups do not both appear.
                if (!notificationDialogShown) {
                    viewModel.fetchListenPopAd(viewModel.lesson.value?.id)
                }
            }
        })


        // The subtitle widget observes the fragment's lifecycle itself, in addition to the
        // explicit release in onDestroyView.
        lifecycle.addObserver(mSubtitleWidget)
    }

    /**
     * Public entry point that lets the host set the album header on the subtitle panel.
     */
    fun setActionItem(title: String, type: Int, listener: View.OnClickListener) {
        mSubtitleWidget.setAlbumHeader(title, type, listener)
    }

    private fun openWebPage(url: String) {
        NativeUrlRouter.route(mActivity, url);
    }

    /**
     * Reads the lesson field, so titles are sent as null if lesson data has not arrived.
     */
    private fun trackSingleCycle() {
        EventTracker.getInstance().event("ExtListen_Singlecycle")
                .put("lesson_title", lesson?.cnTitle)
                .put("course_title", lesson?.courseTitle)
                .send()
    }

    /**
     * A null event clears the panel's level. The server is updated with the level's id, or with a
     * fixed string when there is no level. There is no observeOn, and the result is discarded by
     * EmptyJsonSubscriber, because nothing touches views.
     */
    fun onEventMainThread(event: VocabLevelEvent?) {
        if (event == null) {
            mSubtitleWidget.setVocabLevel(null)
        } else {
            mSubtitleWidget.setVocabLevel(event.level)
        }
        val level = event?.level
        val id: String = if (level != null) level.id else "aaaaa"
        ExtensiveService.getInstance(requireContext()).updateVocabLevel(id)
                .subscribeOn(Schedulers.io())
                .subscribe(EmptyJsonSubscriber())
    }

    private fun observeViewModel() {
        // Every observer is tied to viewLifecycleOwner, so none fires after onDestroyView while
        // the widgets are released.
        viewModel.lessonData.observe(viewLifecycleOwner, LessonDataObserver())
        viewModel.userProfile.observe(viewLifecycleOwner, UserProfileObserver())
        viewModel.currentIndex.observe(viewLifecycleOwner) {
            // Any index other than 4 closes the word popup; onVocabShown posts 4 when it opens.
            if (it != 4) {
                mSubtitleWidget.dismissWordPopup()
            }
        }
        viewModel.firstButton.observe(viewLifecycleOwner, ButtonBeanObserver())
        viewModel.trialTranslation.observe(viewLifecycleOwner) { trialTranslation ->
            mSubtitleWidget.setTrialTranslation(trialTranslation)
        }
    }

    private fun logInfo(msg: String) {
        Logger.info("ExtensiveReviewFragmentLog", msg)
    }

    private fun logError(msg: String, t: Throwable?) {
        Logger.error("ExtensiveReviewFragmentLog", msg, t)
    }

    fun clearSubtitle() {
        mSubtitleWidget.dismissWordPopup()
    }

    /**
     * Needs a current lesson with at least one sentence, or a centered toast is shown. The
     * entrance click is tracked before the access check, so taps on locked lessons are counted
     * too. Then playback pauses and the practice choice is posted to the bus, followed by Unit.
     */
    private fun startPracticeMode(textMode: Boolean) {
        val lesson = viewModel.lesson.value
        if (lesson == null || lesson.sentencesCount < 1) {
            val toast = Toast.makeText(context, R.string.learning_extensive_practice_no_sentence_tip, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            return
        }
        ListenTracker.getInstance().trackEntranceClick(
                mVipWidget.isVip, textMode)
        if (!mVipWidget.isLessonAccessible) {
            return
        }
        mMediaWidget.pauseIfActive()
        if (textMode) {
            BusUtils.post(IntHolder(2))
        } else {
            BusUtils.post(IntHolder(5))
        }
        BusUtils.post(Unit)
    }

    /**
     * Space goes through the control bar's own click path, so icons update as they do for a tap.
     * Key 1 refreshes subtitles, and left or right move to the previous or next cue. Only these
     * keys return true.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_SPACE -> {
                mMediaControlWidget.clickMediaSwitch()
                return true
            }
            KeyEvent.KEYCODE_1 -> {
                mSubtitleWidget.refreshSubtitles()
                return true;
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                mMediaControlWidget.clickPrevCue()
                return true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                mMediaControlWidget.clickNextCue()
                return true
            }
        }
        return false
    }

    /**
     * Binds a successful lesson payload in a fixed order: visibility and banner first, then media
     * and subtitles, then practice buttons, then membership and vocab requests, and last the vocab
     * level and a new stopwatch.
     */
    inner class LessonDataObserver : ResultObserver<ReviewPayload>() {

        override fun onSuccess(data: ReviewPayload?) {
            if (data == null) return
            if (data.module != null) {
                mSubtitleWidget.setSubtitleVisible(data.module.isAvailable)
            }
            // For VIP users the shared lesson is changed in place to clear isFreeTrial before the
            // banner binds it.
            if (data.profile.isVip) {
                data.lesson.isFreeTrial = false
            }
            mVipWidget.bind(data.profile, data.lesson, data.advBanner)
            mSubtitleWidget.setAdvBanner(data.advBanner)
            onLessonLoaded(data)

            listenTip = data.lesson.listenTrainingNotice
            spokenTip = data.lesson.spokenTrainingNotice
            // On first load the payload's viewMode gives the display mode; onLessonChanged uses
            // the lesson's commentUgcPermission instead.
            invalidateLessonStatus(data.viewMode, data.lesson.listenTrainable, data.lesson.spokenTrainable)

            // Stored before checkMembership and the vocab-level block, which read it.
            lesson = data.lesson

            checkMembership(data)

            loadLessonVocab(data)

            if (TranslationExperiment.INSTANCE.isTrialGroup(mActivity)) {
                viewModel.getLessonTrialTranslation()
            }
            lesson?.let {
                mMediaControlWidget.setVocabLevels(it.vocabLevels, it.userLevelId)
                var levelId: String? = it.userLevelId
                // a locally stored level takes precedence over the lesson's one
                if (VocabStore.getLevelId(mActivity) != null) {
                    levelId = VocabStore.getLevelId(mActivity)
                }
                // An empty id clears the level. An id with no match in vocabLevels leaves the
                // panel's current level unchanged.
                if (levelId!!.isEmpty()) {
                    mSubtitleWidget.setVocabLevel(null)
                } else {
                    it.vocabLevels?.firstOrNull { level -> level.id == levelId }?.let { level ->
                        mSubtitleWidget.setVocabLevel(level)
                    }
                }
            }

            mSubtitleWidget.updateLesson(lesson)

            // Replaces any previous stopwatch. It starts at once only if the fragment is resumed;
            // otherwise onResume starts it.
            callback2 = StopWatch()
            if (isResumed) {
                callback2?.start()
            }
        }

    }

    /**
     * Reapplies the profile to the banner and subtitles, then uses the banner's access check to
     * unlock media and subtitles or to show the locked tip.
     */
    inner class UserProfileObserver : ResultObserver<UserProfile>() {

        override fun onSuccess(data: UserProfile?) {
            mVipWidget.setUserProfile(data)
            mSubtitleWidget.setUserProfile(data)
            mSubtitleWidget.refreshLesson()
            if (mVipWidget.isLessonAccessible()) {
                // Media is prepared only once even if profile updates repeat, because isReady is
                // checked first.
                if (mMediaWidget.isReady.not()) {
                    prepareMedia()
                }
                mVipWidget.dismissDialog()
                mMediaWidget.hideTip()
                mSubtitleWidget.setSubtitlesEnabled(true)
            } else {
                mMediaWidget.showTip()
                mSubtitleWidget.setSubtitlesEnabled(false)
            }
        }

    }

    /**
     * Media is prepared right away only when the current lesson has memberOnly false. With no
     * current lesson, null == false is false, so preparation waits for the banner or profile
     * observer. Subtitles then bind in cross-learn form only when the stored Success payload has
     * crossLearnInfo.
     */
    private fun onLessonLoaded(data: ReviewPayload) {
        if (viewModel.lesson.value?.memberOnly == false) {
            prepareMedia()
        }
        bindMedia(data)
        val value = viewModel.lessonData.value
        if (value is Resource.Success) {
            val payload = value.data
            if (payload?.crossLearnInfo != null) {
                bindCrossLearn(payload.profile, viewModel.lesson.value, payload.crossLearnInfo)
            } else {
                bindSubtitleProfile(payload?.profile, viewModel.lesson.value)
            }
        }

    }

    /**
     * Returns when the view is gone, since lesson changes can arrive after onDestroyView. Each
     * practice icon turns gray and its tag is hidden when that practice is unavailable.
     */
    private fun invalidateLessonStatus(mode: Int, isListenPractice: Boolean, isSpeakPractice: Boolean) {
        if (_binding == null) return
        listenEnabled = isListenPractice
        speakEnabled = isSpeakPractice

        mSubtitleWidget.setDisplayStyle(mode)

        mBinding.controlView.ivSpeakPractice.setImageResource(
                when {
                    isSpeakPractice -> R.drawable.icon_extensive_review_microphone
                    else -> R.drawable.icon_extensive_review_microphone_gray
                }
        )
        mBinding.controlView.ivSpeakTag.visibility = when {
            isSpeakPractice -> View.VISIBLE
            else -> View.GONE
        }

        mBinding.controlView.ivListenPractice.setImageResource(when {
            isListenPractice -> R.drawable.icon_extensive_review_headphone
            else -> R.drawable.icon_extensive_review_headphone_gray
        })
        mBinding.controlView.ivListenTag.visibility = if (isListenPractice) View.VISIBLE else View.GONE

    }

    private fun bindMedia(data: ReviewPayload) {
        mMediaWidget.setReviewData(data)
    }

    private fun bindSubtitleProfile(userProfile: UserProfile?, lesson: Lesson?) {
        mSubtitleWidget.setUserProfile(userProfile)
        mSubtitleWidget.loadLesson(lesson)
    }

    private fun bindCrossLearn(userProfile: UserProfile?, lesson: Lesson?, crossLearnData: CrossLearnData) {
        mSubtitleWidget.setUserProfile(userProfile)
        mSubtitleWidget.loadCrossLearnLesson(lesson, crossLearnData)
    }

    /**
     * Binds the playback service before the notification check, so playback setup does not wait on
     * the dialog.
     */
    private fun prepareMedia() {
        logInfo("init")
        mMediaWidget.bindService()
        checkNotificationPermission()
    }

    /**
     * Shows the dialog only when notifications are off and mExtensiveSettings has not recorded it
     * yet. It is recorded right after showing, so later calls return early.
     */
    private fun checkNotificationPermission() {
        val manager = NotificationManagerCompat.from(mActivity)
        val enabled = manager.areNotificationsEnabled()
        logInfo("notification enable: " + enabled)
        if (enabled) return
        if (mExtensiveSettings.isNotificationShown) return
        val dialog = AlertDialog.Builder(mActivity)
                .setMessage("知音学堂需要开启通知权限，以保证音频正常后台播放")
                .setPositiveButton("去设置", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        try {
                            // Opens this app's details screen through a package URI. Failures to
                            // launch are logged instead of thrown.
                            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", mActivity.packageName, null));
                            startActivity(intent);
                        } catch (e: java.lang.Exception) {
                            logError("call application settings failed", e);
                        }
                    }
                })
                .create()
        // Outside touches do not dismiss the dialog; only its single button or the back key do.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        notificationDialogShown = true
        mExtensiveSettings.setNotificationShown()
    }

    inner class ButtonBeanObserver : ResultObserver<ButtonBean>() {

        /**
         * A null button is passed on to the panel as is, and tracking gets a null title.
         */
        override fun onSuccess(data: ButtonBean?) {
            mSubtitleWidget.setOfficialButton(data)
            ListenTracker.getInstance().trackLessonAdLine(data?.title)
        }

    }

    override fun onClick(v: View?) {
        // Buttons are matched by identity. The click is tracked before the enabled check, so taps
        // on unavailable practice still count. The tip toast appears only when a tip string
        // exists.
        if (v === mBinding.controlView.ivListenPractice) {
            EventTracker.getInstance().event("Listen_Lesson_BtnClick").put("btn_name", "精听").send()
            if (!listenEnabled) {
                listenTip?.let {
                    val toast = Toast.makeText(context, it, Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
                return
            }
            // Cross-learn lessons use their own click tracking; other lessons record a training
            // choice, where true means listening.
            if (viewModel.lesson.value?.hasCrossLearn == true) {
                ListenTracker.getInstance().trackCrossLearningClick("精听")
            } else {
                ListenTracker.getInstance().trackTrainingChoice(true)

            }
            startPracticeMode(true)
        } else if (v === mBinding.controlView.ivSpeakPractice) {
            EventTracker.getInstance().event("Listen_Lesson_BtnClick").put("btn_name", "口语").send()
            if (!speakEnabled) {
                spokenTip?.let {
                    val toast = Toast.makeText(context, it, Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
                return
            }
            if (viewModel.lesson.value?.hasCrossLearn == true) {
                ListenTracker.getInstance().trackCrossLearningClick("口语")
            } else {
                ListenTracker.getInstance().trackTrainingChoice(false)
            }
            startPracticeMode(false)
        }

    }

    /**
     * Compares the current lesson's flags with the lesson from the launching option extra and
     * copies back the one that differs. Example: if hasListened matches and hasSpoken differs,
     * only hasSpoken is restored and the panel refreshes. If hasListened differs, it is restored
     * and the panel refreshes, even with a null current lesson.
     */
    override fun onDestroyed() {
        super.onDestroyed()
        val origin = mActivity.intent.getParcelableExtra<ReviewOption>("option")?.lesson
        val currentLesson = viewModel.lesson.value
        if (origin == null) return
        if (currentLesson != null && currentLesson.hasListened == origin.hasListened) {
            if (currentLesson.hasSpoken != origin.hasSpoken) {
                currentLesson.hasSpoken = origin.hasSpoken
                mSubtitleWidget.updateLessonContent(currentLesson)
            }
        } else {
            if (currentLesson != null) {
                currentLesson.hasListened = origin.hasListened
            }
            mSubtitleWidget.updateLessonContent(currentLesson)
        }
    }

    /**
     * Subscriber for fire-and-forget calls: results, completion and errors are all ignored.
     */
    class EmptyJsonSubscriber : Subscriber<JsonElement>() {

        override fun onCompleted() {
            // Nothing to do
        }

        override fun onError(e: Throwable?) {
            // Nothing to do
        }

        override fun onNext(t: JsonElement?) {

        }

    }

}
