/*
 * Drives the speak page from loading to scoring. reloadPractice zips the profile, setting and
 * merged records into a UserData, then adds the sentences and trial balance, and renderPractice
 * turns the result into header, card and finish items. Card actions reach itemListener through
 * itemProxy, which is built on the RendererQueue. A recording goes to SpeechEngineController with
 * its card as the request extra, and every engine callback finds the card again from
 * request.extra. onRecognitionResult stores the record, rescores all records with scoreRecords and
 * queues follow-up steps, which onPause clears and onDestroyView stops.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import android.Manifest
import android.animation.Animator
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.collection.SparseArrayCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.SimpleItemAnimator
import audio.AudioRequest
import audioplayer.RangePlayer
import com.solvilix.biz.common.UserUtils
import com.solvilix.lib.texas.renderer.selection.Selection
import com.solvilix.speak.R
import com.solvilix.speak.common.SpeakFragment
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.SentenceTrain
import com.solvilix.speak.common.model.SpeakSentenceRecord
import com.solvilix.speak.common.model.SpeakUserSetting
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.databinding.FragmentExtensiveSpeakPracticeV3Binding
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.practice.speak.SpeakMode
import com.solvilix.speak.learning.extensive.practice.speak.SpeakPracticeSettingDialogV2
import com.solvilix.speak.learning.extensive.practice.speak.SpeechEngineController
import com.solvilix.speak.learning.extensive.practice.speak.sync.SpeakRecordRealm
import com.solvilix.speak.learning.extensive.review.fragment.speak.model.PronunciationCorrectionData
import com.solvilix.speak.learning.extensive.review.fragment.speak.renderer.SpeakFinishRendererV2
import com.solvilix.speak.learning.extensive.review.fragment.speak.renderer.SpeakHeaderRenderer
import com.solvilix.speak.learning.extensive.review.fragment.speak.renderer.SpeakItemRendererV2
import com.solvilix.speak.learning.extensive.review.fragment.speak.renderer.SpeakItemRendererV2.SpeakItemData
import com.solvilix.speak.learning.extensive.review.fragment.speak.ui.SpeakLayoutManager
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.trello.rxlifecycle.android.FragmentEvent
import evaluation.EvaluationConfig
import permission.RecordPermissionDialog
import queue.RendererQueue
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The lesson screen's speak page (ReviewPagerAdapter.FRAGMENT_SPEAK_V3): the lesson's sentences as
 * speak cards under a title bar (lesson, modes, statistics pad, progress), a header card with the
 * lesson's numbers and a finish card with the speak score. A tapped card is selected; its record
 * button records it with the speech engine (SpeechEngineController), whose result scores the card,
 * moves the progress and plays the progress animation (ProgressAnimationAction).
 * Written from what its callers in this package use (UserData, scoreRecords, currentIndex,
 * PROGRESS_GROUP_STEP, mBinding, animator, handleRecordedFile, onItemUpdated, reloadPractice).
 */
class ExtensiveSpeakFragmentV3 : SpeakFragment(), ISpeechEngine.Listener {

    companion object {
        /** The progress points one strip animation flies to the bar. */
        const val PROGRESS_GROUP_STEP = 5

        /**
         * The step the "prefect" animation falls on: a progress that is a multiple of it plays
         * the strip animation, any other the plain one (ProgressAnimationAction).
         */
        @JvmStatic
        var currentIndex = PROGRESS_GROUP_STEP

        private const val RECORD_PERMISSION_REQUEST = 2458

        /**
         * Matches the records to the sentences (by sequence): the progress is the number of
         * sentences with a record, the score the rounded mean of their scores.
         */
        @JvmStatic
        fun scoreRecords(data: UserData) {
            // Records whose sequence matches no sentence are skipped, so they never move progress.
            // Example: sentences 1 to 4 with records for 1 and 3 scoring 80 and 85 give progress 2
            // and score Math.round(82.5f) = 83.
            var count = 0
            var sum = 0
            for (sentence in data.sentences) {
                val record = data.records[sentence.sequence] ?: continue
                count++
                sum += record.score
            }
            data.progress = count
            data.score = if (count == 0) 0 else Math.round(sum.toFloat() / count)
        }
    }

    /** The page's data: the lesson, the user's speak setting and profile, trial balance, sentences and records. */
    class UserData(
        val lesson: Lesson,
        var setting: SpeakUserSetting,
        var userProfile: UserProfile,
        val records: MutableMap<Int, SpeakSentenceRecord> = mutableMapOf(),
        var trialBalance: ExtensiveApi.SpeakTrialBalance? = null,
        val sentences: MutableList<SentenceTrain> = mutableListOf(),
        var isAdvEnabled: Boolean = false,
        var progress: Int = 0,
        var score: Int = 0
    )

    /**
     * Set in onCreateView; as a lateinit it throws if read before then.
     */
    lateinit var mBinding: FragmentExtensiveSpeakPracticeV3Binding
    /**
     * Any running progress animation is cancelled in onDestroyView.
     */
    var animator: Animator? = null

    private val viewModel by activityViewModels<ExtensiveReviewViewModel>()
    private lateinit var adapter: ItemAdapter
    private lateinit var speechEngine: SpeechEngineController
    private lateinit var audioPlayer: RangePlayer
    private val queue = RendererQueue()
    /**
     * Set by renderPractice and null until the first load succeeds, so actions that need the
     * lesson or the records return early until then.
     */
    private var userData: UserData? = null
    /**
     * The finish card, kept so its score can be updated after each recognition without searching
     * the adapter.
     */
    private var finishData: SpeakFinishRendererV2.Data? = null
    private var effectPlayer: MediaPlayer? = null
    /**
     * The last rate picked in the setting panel, passed to the player again after each sentence
     * starts playing.
     */
    private var playbackSpeed = 1.0f
    /**
     * Lazy because it needs the activity, which is only available once the fragment is attached.
     */
    private val wordDialog by lazy { WordDialogHelper(requireActivity()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentExtensiveSpeakPracticeV3Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The engine, player and adapter are created for each view, matching the releases in
        // onDestroyView.
        speechEngine = SpeechEngineController(requireActivity())
        audioPlayer = RangePlayer(requireContext())
        // Player events set a card's playing state: 1 on start, and 0 on pause, error or finish.
        audioPlayer.setListener(object : RangePlayer.RangeListener {
            override fun onPause(source: AudioRequest) = updatePlaying(source, 0)
            override fun onStart(source: AudioRequest) = updatePlaying(source, 1)
            override fun onError(source: AudioRequest) = updatePlaying(source, 0)
            override fun onFinish(source: AudioRequest) = updatePlaying(source, 0)
        })

        adapter = ItemAdapter(requireContext())
        mBinding.recyclerView.layoutManager = SpeakLayoutManager(requireContext())
        mBinding.recyclerView.adapter = adapter
        (mBinding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // A tap on a card (its words pass the tap on while the card is not selected) selects it.
        adapter.setOnItemClickListener(ItemAdapter.OnItemClickListener { position ->
            val data = adapter.items.getOrNull(position) as? SpeakItemData ?: return@OnItemClickListener
            // A tap on the card that is already selected is ignored here, leaving it to the card's
            // own controls.
            if (!data.selected) {
                itemProxy.onSelect(data)
            }
        })

        val title = mBinding.containerTitle
        title.togglePad.setOnClickListener { togglePadV3(title) }
        title.modeSpeak.setOnClickListener { changeSpeakMode(SpeakMode.SPEAK) }
        title.modeRepeat.setOnClickListener { changeSpeakMode(SpeakMode.REPEAT) }
        title.switchOpenTranslate.setOnClickListener { toggleAllTranslations() }
        title.ivSetting.setOnClickListener { showSettingDialog() }
        mBinding.indicator.setOnHandleFailureListener { ReloadPracticeAction(this).invoke() }

        reloadPractice()
    }

    /** Loads the lesson's speak practice again: profile, setting, records, then sentences and trial balance. */
    fun reloadPractice() {
        // The review option's lesson takes precedence over the view model's lesson. With neither,
        // nothing loads and the indicator keeps its current state.
        val lesson = viewModel.reviewOption.value?.lesson ?: viewModel.lesson.value ?: return
        val context = requireContext()
        val service = ExtensiveService.getInstance(context)
        mBinding.indicator.showLoading()
        // Profile, setting and records load in parallel and all three must succeed, otherwise
        // onError shows the failure view. Sentences are fetched only afterwards, because they
        // depend on the setting's speak mode. A failed trial-balance request becomes null instead
        // of failing the load, which the page then treats as having no trial.
        Observable.zip(
            ListenService.getInstance(context).fetchUserProfile(),
            service.userSpeakSetting,
            // The lesson's unsent takes (the practice's store), the server's records replacing them by sequence.
            Observable.zip(loadLocalRecords(lesson.id), service.getLessonSpeakRecords(lesson.id)) { local, server ->
                LearningRecordMerger(local, server)
            }
        ) { profile: UserProfile, setting: SpeakUserSetting, records: SparseArrayCompat<SpeakSentenceRecord> ->
            UserData(lesson, setting, profile).also { data ->
                for (i in 0 until records.size()) data.records[records.keyAt(i)] = records.valueAt(i)
            }
        }.flatMap { data ->
            Observable.zip(
                service.getSentenceTrains(lesson.id, data.setting.speakMode.mode),
                service.getSpeakTrialBalance(lesson).onErrorReturn { null },
                SpeakDataMerger(data)
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<UserData>(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : Subscriber<UserData>() {
                override fun onCompleted() {}

                // The subscription ends at DESTROY_VIEW, so this handler and onNext run only while
                // mBinding belongs to the current view.
                override fun onError(e: Throwable) {
                    logMessage("speak practice load failed: $e")
                    mBinding.indicator.showFailure()
                }

                override fun onNext(data: UserData) {
                    renderPractice(data)
                }
            })
    }

    /** The signed-in user's takes of this lesson not yet uploaded, as records (as the practice screen reads them). */
    private fun loadLocalRecords(lessonId: String): Observable<List<SpeakSentenceRecord>> {
        // This runs when reloadPractice builds its chain, so the store is read with toBlocking on
        // the caller's thread, not on Schedulers.io(). Without a signed-in user the list is empty.
        // Each take keeps its file path as userAudio and its record id as userAudioKey.
        val records = mutableListOf<SpeakSentenceRecord>()
        val userId = UserUtils.getUserId(requireContext()) ?: return Observable.just(records)
        // use closes the Realm even when the query throws.
        SpeakRecordRealm.openRealm(userId).use { realm ->
            SyncResultsMapper(SpeakRecordRealm.queryUnuploaded(realm)).toBlocking().toIterable()
                .filter { it.lessonId == lessonId }
                .mapTo(records) { d ->
                    SpeakSentenceRecord().apply {
                        sequence = d.sequence
                        score = d.score
                        userAudio = d.filePath
                        scoreDetail = d.scoreDetail
                        userAudioKey = d.recordId
                    }
                }
        }
        return Observable.just(records)
    }

    /**
     * Replaces every item on each call, so a reload after a mode change rebuilds all cards from
     * the new data.
     */
    private fun renderPractice(data: UserData) {
        userData = data
        mBinding.indicator.showContent()
        val title = mBinding.containerTitle
        title.title.text = data.lesson.cnTitle
        // Integer division gives whole minutes; for example, 185 seconds shows as 3.
        title.duration.text = getString(R.string.speak_duration, (data.lesson.lengthSec / 60).toInt())
        title.modeSpeak.isSelected = data.setting.speakMode == SpeakMode.SPEAK
        title.modeRepeat.isSelected = data.setting.speakMode == SpeakMode.REPEAT
        val statistics = title.containerStatistics
        statistics.sentenceCount.text = "${data.lesson.sentencesCount}"
        statistics.wordCount.text = "${data.lesson.wordsCount}"
        statistics.speed.text = "${data.lesson.wordsDensity}"
        statistics.time.text = "${data.lesson.lengthSec / 60}"
        // Progress is counted in sentences: max is the number of sentences and progress is the
        // count from scoreRecords.
        title.progressBar.max = data.sentences.size
        title.progressBar.progress = data.progress
        title.progress.total = data.sentences.size
        title.progress.updateProgress(data.progress)
        bindBalance(data)

        // Recording is allowed for a VIP, a free lesson or a lesson with a trial balance; every
        // card gets the same flag.
        val allowed = data.userProfile.isVip || data.lesson.isSpokenFree || data.trialBalance != null
        val listener = itemProxy
        val items = mutableListOf<AdapterItem>(SpeakHeaderRenderer.Data(data.lesson))
        data.sentences.forEach { sentence ->
            items.add(
                SpeakItemData(
                    context = requireContext(),
                    sentence = sentence,
                    sentenceRecord = data.records[sentence.sequence],
                    listener = listener,
                    allowedToSpeak = allowed,
                    global = data
                )
            )
        }
        // The finish card starts with the current score and is kept in finishData for later
        // updates.
        finishData = SpeakFinishRendererV2.Data(data.score).also { items.add(it) }
        adapter.clearItems()
        adapter.addItems(items)
        // The first sentence without a record is selected (the first one when all have one).
        val first = items.filterIsInstance<SpeakItemData>()
            .let { list -> list.firstOrNull { it.sentenceRecord == null } ?: list.firstOrNull() }
        first?.let { select(it) }
    }

    private fun bindBalance(data: UserData) {
        val balance = data.trialBalance
        // The join bar shows only for a trial user, meaning a balance exists and the user is
        // neither a VIP nor on a free lesson.
        if (balance == null || data.userProfile.isVip || data.lesson.isSpokenFree) {
            mBinding.join.visibility = View.GONE
        } else {
            mBinding.join.visibility = View.VISIBLE
            mBinding.balanceIndicator.text =
                getString(R.string.speak_trial_balance, balance.currentLessonRemainTimes)
        }
    }

    private fun speakItems(): List<SpeakItemData> = adapter.items.filterIsInstance<SpeakItemData>()

    /**
     * Keeps at most one card selected. Other selected cards are cleared and redrawn first,
     * compared by identity, then the list scrolls to data.
     */
    private fun select(data: SpeakItemData) {
        speakItems().forEach {
            if (it !== data && it.selected) {
                it.selected = false
                it.invalidate()
            }
        }
        data.selected = true
        data.invalidate()
        mBinding.recyclerView.scrollToPosition(adapter.indexOfItem(data))
    }

    /**
     * Lazy so it is built only after itemListener, which is declared below it, has been
     * initialised.
     */
    private val itemProxy by lazy { SpeakItemRendererQueueProxy(queue, itemListener) }

    private val itemListener = object : SpeakItemRendererV2.SpeakItemListener {
        override fun onSelect(data: SpeakItemData) {
            // Selection is refused while recording, so the recording card stays selected; playback
            // stops before switching.
            if (speechEngine.isRecording()) return
            audioPlayer.pause()
            select(data)
        }

        override fun onTranslate(data: SpeakItemData) {
            // Only the translation part of the card is redrawn.
            data.translationShown = !data.translationShown
            data.invalidate(SpeakItemRendererV2.PartialUpdate(data, "translation"))
        }

        /** The card's phoneme hint opens the correction panel on the record's weakest words. */
        override fun onPhonemeClick(data: SpeakItemData) {
            // Needs a record with score detail and at least one low-score word; the words are
            // sorted with ScoreComparator before the panel opens.
            val record = data.sentenceRecord ?: return
            val detail = data.scoreDetail ?: return
            val words = detail.lowScoreWords.orEmpty().sortedWith(ScoreComparator())
            if (words.isEmpty()) return
            audioPlayer.pause()
            PronunciationCorrectionDialog(requireActivity(), null).show(
                PronunciationCorrectionData(
                    record.score, detail.pronAccuracy, detail.pronFluency, words,
                    userData?.userProfile?.isVip == true, false
                ), true
            )
        }

        override fun onRecordClick(data: SpeakItemData) {
            audioPlayer.pause()
            startRecording(data)
        }

        override fun onPlayClick(data: SpeakItemData) {
            // A tap on a playing card pauses it. playingState itself changes only in
            // updatePlaying, through the player's callbacks.
            if (data.playingState == 1) {
                audioPlayer.pause()
                return
            }
            // The card becomes the request's tag, which is how updatePlaying finds the card to
            // redraw.
            val request = AudioRequest.Builder()
                .setUrls(listOf(data.sentence.audio))
                .build().apply { tag = data }
            audioPlayer.play(request)
            audioPlayer.setVolume(playbackSpeed)
        }

        override fun onStopRecordClick(data: SpeakItemData) {
            // State 3 is set before cancelling, so the card shows the finish state at once.
            data.updateRecordState(3)
            data.invalidate(SpeakItemRendererV2.PartialUpdate(data, "finish-recognize"))
            speechEngine.cancel("onStopRecordClick")
        }

        override fun onTextSelected(originText: String, data: SpeakItemData, selection: Selection?) {
            // The lesson id is passed only once the data has loaded.
            userData?.let { wordDialog.setLessonId(it.lesson.id) }
            // The word's selection on the card is cleared when the word panel closes.
            wordDialog.setDismissListener(SelectionDismissListener(selection))
            wordDialog.showWord(originText)
        }

        override fun onUserRecordClick(data: SpeakItemData, key: String?, path: String?) {
            // A local file path is preferred to the uploaded key, and with neither nothing plays.
            // This request has no tag, so it never changes a card's playing state.
            val url = path ?: key ?: return
            val request = AudioRequest.Builder().setUrls(listOf(url)).build()
            audioPlayer.play(request)
        }

        override fun onHideContentClick(data: SpeakItemData) {
            data.toggleHideContent()
            data.invalidate()
        }

        override fun onLikeClick(data: SpeakItemData) {
            val lesson = userData?.lesson ?: return
            // The flag is flipped and drawn at once; the server call runs on its own, and its
            // outcome is neither awaited nor read.
            data.sentence.like = !data.sentence.like
            data.invalidate()
            ExtensiveService.getInstance(requireContext())
                .setSentenceLike(lesson.id, data.sentence.sequence, data.sentence.like)
                .subscribeOn(Schedulers.io())
                .subscribe(EmptySubscriber())
        }
    }

    private fun updatePlaying(source: AudioRequest, state: Int) {
        val data = source.tag as? SpeakItemData ?: return
        // Redraws only when the state actually changes.
        if (data.playingState != state) {
            data.playingState = state
            data.invalidate()
        }
    }

    private fun startRecording(data: SpeakItemData) {
        // Without the audio permission a dialog is shown that can request it, and this call
        // returns without recording in either case.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            RecordPermissionDialog.showForFragment(
                requireActivity(),
                R.string.listen_request_audio_permission_desc,
                object : RecordPermissionDialog.AudioPermissionCallback {
                    override fun goRequest() {
                        ActivityCompat.requestPermissions(
                            requireActivity(), arrayOf(Manifest.permission.RECORD_AUDIO), RECORD_PERMISSION_REQUEST
                        )
                    }
                })
            return
        }
        // State 2 marks the request as sent; onStart2 moves it to 1, onStop to 3, and onEnd or
        // onError3 back to 0.
        data.updateRecordState(2)
        data.invalidate()
        // The user's standard score is used when it is positive; zero, a negative value or a
        // missing setting falls back to EvaluationConfig.current(). Recording is capped at 2 * 60
        // * 1000 ms, which is two minutes.
        val standard = userData?.setting?.standardScore?.takeIf { it > 0 } ?: EvaluationConfig.current()
        speechEngine.startEvaluation(
            data.sentence.spokenReferenceContent, data, 2 * 60 * 1000L, standard, this
        )
    }

    override fun onStart2(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
        // Like every engine callback here, it finds its card through request.extra and ignores
        // requests that carry no card.
        val data = request.extra as? SpeakItemData ?: return
        data.updateRecordState(1)
        data.invalidate()
    }

    override fun onStop(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
        val data = request.extra as? SpeakItemData ?: return
        data.updateRecordState(3)
        data.invalidate(SpeakItemRendererV2.PartialUpdate(data, "finish-recognize"))
    }

    override fun onEnd(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
        val data = request.extra as? SpeakItemData ?: return
        // Skips the redraw when the card is already idle, for example after a result has set it to
        // 0.
        if (data.recordState != 0) {
            data.updateRecordState(0)
            data.invalidate()
        }
    }

    override fun onError3(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest, msg: String) {
        // The message is shown even when the request carries no card.
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        val data = request.extra as? SpeakItemData ?: return
        data.updateRecordState(0)
        data.invalidate()
    }

    override fun onPartialResult(
        engine: ISpeechEngine,
        request: ISpeechEngine.RecognitionRequest,
        result: ISpeechEngine.PhraseResult
    ) {
        val data = request.extra as? SpeakItemData ?: return
        data.recognizer = result
        data.invalidate(SpeakItemRendererV2.PartialUpdate(data, "real-time-recognize"))
    }

    override fun onProgress(request: ISpeechEngine.RecognitionRequest, millisUntilFinished: Long) {
        val data = request.extra as? SpeakItemData ?: return
        // Seconds left plus one: 4,200 ms gives 4 + 1 = 5. The card is redrawn only in the last
        // five seconds, and only once per new value.
        val seconds = (millisUntilFinished / 1000 + 1).toInt()
        if (seconds <= 5 && data.retryCount != seconds) {
            data.retryCount = seconds
            data.invalidate(SpeakItemRendererV2.PartialUpdate(data, "on-tick"))
        }
    }

    override fun onRecognitionResult(
        engine: ISpeechEngine,
        request: ISpeechEngine.RecognitionRequest,
        result: ISpeechEngine.SpeechResult
    ) {
        val data = request.extra as? SpeakItemData ?: return
        val global = userData ?: return
        // Whether the sentence had no record yet. It must be read before the record is replaced,
        // because both the trial charge and the progress animation depend on it.
        val firstRecord = data.sentenceRecord == null
        if (firstRecord && data.global.trialBalance != null && !data.isTrialExhausted) {
            // A first take of a sentence on trial uses one of the trial's sentences.
            data.global.trialBalance?.decreaseBalance()
            bindBalance(global)
        }
        val record = SpeakSentenceRecord().apply {
            sequence = data.sentence.sequence
            score = result.score
            userAudio = request.audio
        }
        data.sentenceRecord = record
        data.updateRecordState(0)
        // The shared map is keyed by sequence, so a retake replaces the old record and
        // scoreRecords still counts each sentence once.
        global.records[record.sequence] = record
        scoreRecords(global)
        // Only a first take raises progress, so only a first take gets the animation, built with
        // the new progress.
        if (firstRecord) {
            // The card's playback button is the anchor the progress animation flies from.
            data.audioCallback = ProgressAnimationAction(global.progress, this)
        }
        data.invalidate(SpeakItemRendererV2.PartialUpdate(data, "recognized"))
        // The finish card shows the new mean score.
        finishData?.let {
            it.score = global.score
            it.invalidate()
        }
        // The render check runs 600 ms later on the queue; onPause clears the queue, so the check
        // is dropped if the page pauses first.
        queue.post(600L) { RecordRenderCheck(this, data).invoke(data) }
    }

    override fun onDebugLog(msg: String) {
    }

    /** A card's result was shown while it is still the selected one: the next card without a record is selected. */
    fun onItemUpdated(data: SpeakItemData) {
        // Looks only at cards after data, so an earlier card without a record is not picked. With
        // none left nothing happens; otherwise the selection waits 1200 ms on the queue.
        val items = speakItems()
        val next = items.drop(items.indexOf(data) + 1).firstOrNull { it.sentenceRecord == null } ?: return
        queue.post(1200L) { select(next) }
    }

    /** Plays one of the page's effect sounds from the app's assets (listen/...). */
    fun handleRecordedFile(assetPath: String) {
        // The previous effect is released before a new one starts, so at most one effect plays at
        // a time; on failure effectPlayer ends up null.
        effectPlayer?.release()
        effectPlayer = try {
            // MediaPlayer no longer needs the descriptor once setDataSource returns, so use can
            // close it.
            requireContext().assets.openFd(assetPath).use { fd ->
                MediaPlayer().apply {
                    setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                    prepare()
                    start()
                }
            }
        } catch (e: Exception) {
            logMessage("effect $assetPath not played: $e")
            null
        }
    }

    private fun changeSpeakMode(mode: SpeakMode) {
        val data = userData ?: return
        // The same mode does nothing. Otherwise the setting is changed locally and uploaded
        // without waiting for or reporting the result, then the page reloads and fetches the
        // sentences for the new mode.
        if (data.setting.speakMode == mode) return
        data.setting.mode = mode.mode
        ExtensiveService.getInstance(requireContext()).uploadUserSpeakSetting(data.setting)
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
        reloadPractice()
    }

    /** The practice setting panel: the sentence audio's speed (its staff-only debug switches change nothing here). */
    private fun showSettingDialog() {
        val dialog = SpeakPracticeSettingDialogV2()
        dialog.setListener(object : SpeakPracticeSettingDialogV2.PracticeSettingListener {
            override fun onSpeedChanged(rate: Float) {
                // Stored so that later plays apply the same value.
                playbackSpeed = rate
                audioPlayer.setVolume(rate)
            }

            override fun onDebugChanged(open: Boolean) {
            }

            override fun onPrefectChanged(prefect: Boolean) {
            }
        })
        dialog.show(childFragmentManager, null)
    }

    private fun toggleAllTranslations() {
        val items = speakItems()
        // If any card hides its translation, all translations are shown; only when every card
        // shows it are they all hidden.
        val show = items.any { !it.translationShown }
        mBinding.containerTitle.switchOpenTranslate.isSelected = show
        items.forEach {
            it.translationShown = show
            it.invalidate()
        }
    }

    override fun onPause() {
        // Queued steps such as render checks and next-card selection are dropped on pause. The
        // isInitialized checks guard against the player or engine not having been set yet.
        queue.clear()
        if (::audioPlayer.isInitialized) audioPlayer.pause()
        if (::speechEngine.isInitialized && speechEngine.isRecording()) {
            speechEngine.cancel("Fragment.onPause")
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // The queue stops first so no queued step reaches the view after release; then the players
        // and the engine created in onViewCreated are freed.
        queue.stop()
        animator?.cancel()
        effectPlayer?.release()
        effectPlayer = null
        audioPlayer.release()
        speechEngine.releaseEngine()
        super.onDestroyView()
    }
}
