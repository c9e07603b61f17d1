/*
 * loadLesson zips five sources (lesson, profile, speak setting, merged records, phonemes) on the
 * io scheduler and hands the combined UserData to renderLesson on the main thread. renderLesson
 * fills the title statistics and progress and builds one DailySpeakItemData per sentence, all
 * sharing itemProxy, which is built from the queue and itemListener. A record tap starts a take
 * with the card as the request's extra, so every ISpeechEngine callback finds its card through
 * request.extra. A result becomes a SpeakSentenceRecord stored in userData.records by sentence
 * sequence, and prepareUserData recomputes progress and score. After a delay, the queue moves the
 * selection on. onPause and onDestroyView stop the queue, the playback, the take and the
 * subscriptions.
 */
package com.solvilix.speak.learning.daily

import android.Manifest
import android.animation.Animator
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.collection.SparseArrayCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import audio.AudioRequest
import audioplayer.RangePlayer
import com.solvilix.lib.texas.renderer.selection.Selection
import com.solvilix.speak.R
import com.solvilix.speak.common.api.ExtensiveApi.DailySpeakLesson
import com.solvilix.speak.common.api.KtListenApi.Phoneme
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.KtListenApiService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.SpeakSentenceRecord
import com.solvilix.speak.common.model.SpeakUserSetting
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.databinding.FragmentExtensiveDailySpeakBinding
import com.solvilix.speak.learning.daily.renderer.DailySpeakItemRenderer.DailySpeakItemData
import com.solvilix.speak.learning.daily.renderer.DailySpeakItemRenderer.DailySpeakItemListener
import com.solvilix.speak.learning.extensive.practice.speak.SpeakScoreFormatter
import com.solvilix.speak.learning.extensive.practice.speak.SpeechEngineController
import com.solvilix.speak.learning.extensive.review.fragment.speak.togglePadV2
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import evaluation.EvaluationConfig
import permission.RecordPermissionDialog
import queue.RendererQueue
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * The daily speak lesson DailySpeakActivity shows: it loads the lesson by id (with the user's
 * profile, speak setting, records and phonemes, SpeakDataAssembler) and shows its sentences as speak
 * cards (DailySpeakItemRenderer) under the title bar (statistics pad, progress); a failed load is
 * retried by a tap. A tapped card is selected; its record button records it with the speech engine
 * (SpeechEngineController), whose result scores the card, moves the progress and plays the success
 * animation (SuccessAnimationAction). Modelled on the lesson screen's ExtensiveSpeakFragmentV3.
 */
class DailySpeakFragment : Fragment(), ISpeechEngine.Listener {

    companion object {
        /**
         * The argument key that newInstance writes and loadLesson reads; a fragment created
         * without newInstance has no arguments, so requireArguments() throws.
         */
        private const val EXTRA_LESSON_ID = "lesson_id"
        /**
         * The request code handed to ActivityCompat.requestPermissions with the activity, so the
         * result goes to the activity's onRequestPermissionsResult. startRecording returns right
         * after asking, so after a grant the take starts on a later tap.
         */
        private const val RECORD_PERMISSION_REQUEST = 2459

        /** A progress that is a multiple of it plays the "prefect" animation (SuccessAnimationAction). */
        @JvmStatic
        var logLevel = 5

        fun newInstance(lessonId: String): DailySpeakFragment {
            val fragment = DailySpeakFragment()
            fragment.arguments = Bundle().apply { putString(EXTRA_LESSON_ID, lessonId) }
            return fragment
        }

        /**
         * Matches the records to the lesson's sentences (by sequence): the progress is the number
         * of sentences with a record, the score the rounded mean of their scores.
         */
        @JvmStatic
        fun prepareUserData(data: UserData) {
            var count = 0
            var sum = 0
            // A sentence with no record at its sequence is skipped; return@forEach leaves only
            // that sentence's step. Records whose sequence matches no sentence are never counted.
            data.lesson.sentences?.forEach { sentence ->
                val record = data.records[sentence.sequence] ?: return@forEach
                count++
                sum += record.score
            }
            data.progress = count
            // Example: records scored 80 and 91 on two of three sentences give progress 2 and
            // score round(171 / 2 = 85.5) = 86. With no records both are 0, which also avoids
            // dividing by zero.
            data.score = if (count == 0) 0 else Math.round(sum.toFloat() / count)
        }
    }

    /** The page's data: the lesson, the user's speak setting and profile, records by sequence, phonemes. */
    class UserData(
        val lesson: DailySpeakLesson,
        var setting: SpeakUserSetting,
        var userProfile: UserProfile,
        val records: SparseArrayCompat<SpeakSentenceRecord>,
        var phonemes: List<Phoneme>?,
        var progress: Int = 0,
        var score: Int = 0
    )

    /**
     * Set in onCreateView and read by every view step; being lateinit, it throws if touched before
     * onCreateView.
     */
    lateinit var mBinding: FragmentExtensiveDailySpeakBinding
    /**
     * Holds the load and phoneme subscriptions. onDestroyView clears it, which unsubscribes them
     * but leaves it usable when the view is created again.
     */
    private val subscriptions = CompositeSubscription()
    private lateinit var adapter: ItemAdapter
    private lateinit var speechEngine: SpeechEngineController
    private lateinit var audioPlayer: RangePlayer
    /**
     * Runs the delayed step after a result; cleared in onPause and stopped in onDestroyView, so it
     * does not act on a paused or destroyed view.
     */
    private val queue = RendererQueue()
    /**
     * Null until the first load renders; callbacks that need it return early until then.
     */
    private var userData: UserData? = null
    private var animator: Animator? = null
    private var effectPlayer: MediaPlayer? = null
    /**
     * Lazy because requireActivity() only works once the fragment is attached, which is not yet
     * the case while its properties are initialised.
     */
    private val wordDialog by lazy { WordDialogHelper(requireActivity()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentExtensiveDailySpeakBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view gets a fresh engine and player, released in onDestroyView. The player's start
        // sets playing state 1, and pause, error and finish set it to 0.
        speechEngine = SpeechEngineController(requireActivity())
        audioPlayer = RangePlayer(requireContext())
        audioPlayer.setListener(object : RangePlayer.RangeListener {
            override fun onPause(source: AudioRequest) = updatePlaying(source, 0)
            override fun onStart(source: AudioRequest) = updatePlaying(source, 1)
            override fun onError(source: AudioRequest) = updatePlaying(source, 0)
            override fun onFinish(source: AudioRequest) = updatePlaying(source, 0)
        })
        adapter = ItemAdapter(requireContext())
        mBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mBinding.recyclerView.adapter = adapter
        (mBinding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        mBinding.containerTitle.togglePad.setOnClickListener { togglePadV2(mBinding.containerTitle) }
        // A failed load leaves the indicator in its failure state, and tapping it runs loadLesson
        // again.
        mBinding.indicator.setOnHandleFailureListener { loadLesson() }
        loadLesson()
    }

    private fun loadLesson() {
        mBinding.indicator.showLoading()
        val id = requireArguments().getString(EXTRA_LESSON_ID)
        val context = requireContext()
        val service = ExtensiveService.getInstance(context)
        // The takes of this visit (kept in the page's records) win over the server's on a reload.
        val taken = mutableListOf<SpeakSentenceRecord>()
        // Empty on the first load, because userData is still null then.
        userData?.records?.let { records -> for (i in 0 until records.size()) taken.add(records.valueAt(i)) }
        val records = service.getDailySpeakRecords(id).map(LearningRecordExtractor)
            .map { LearningRecordMerger(it ?: emptyList(), taken) }
        // Phonemes are optional: a failure turns into null so it cannot fail the zip, while a
        // failure of any other source reaches onError.
        val phonemes: Observable<List<Phoneme>?> = KtListenApiService.instance.fetchPhonemes()
            .map<List<Phoneme>?>(PhonemePageExtractor).onErrorReturn { null }
        // zip emits only once all five sources have given a value, so the page renders in one
        // step; the combine step builds the UserData that onNext passes on.
        subscriptions.add(Observable.zip(
            service.getDailySpeakLesson(id),
            ListenService.getInstance(context).fetchUserProfile(),
            service.userSpeakSetting,
            records,
            phonemes
        ) { lesson: DailySpeakLesson, profile: UserProfile, setting: SpeakUserSetting,
            merged: SparseArrayCompat<SpeakSentenceRecord>, list: List<Phoneme>? ->
            SpeakDataAssembler(lesson, profile, setting, merged, list, null)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<UserData>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    Log.w("DailySpeakFragment", "daily speak load failed: $e")
                    mBinding.indicator.showFailure()
                }

                override fun onNext(data: UserData) {
                    renderLesson(data)
                }
            }))
    }

    private fun renderLesson(data: UserData) {
        userData = data
        val lesson = data.lesson
        // activity is null once the fragment is detached, and then the title is left alone.
        activity?.title = lesson.enTitle
        mBinding.indicator.showContent()
        mBinding.join.visibility = View.GONE
        val title = mBinding.containerTitle
        val statistics = title.containerStatistics
        statistics.sentenceCount.text = "${lesson.sentencesCount}"
        statistics.wordCount.text = "${lesson.wordsCount}"
        statistics.speed.text = "${lesson.wordsDensity}"
        statistics.time.text = "${lesson.duration / 60}"
        val sentences = lesson.sentences ?: emptyList()
        // The bar's max and the counter's total are the sentence count, so a full bar means every
        // sentence has a record.
        title.progressBar.max = sentences.size
        title.progressBar.progress = data.progress
        title.progress.total = sentences.size
        title.progress.updateProgress(data.progress)

        // Each card gets the record stored at its sentence's sequence (null when there is none),
        // the shared itemProxy and the page's UserData.
        val items = sentences.map { sentence ->
            DailySpeakItemData(requireContext(), sentence, data.records[sentence.sequence], itemProxy, data)
        }
        // Cleared first, so a reload replaces the cards instead of appending to them; for example,
        // with cards 1 and 2 recorded and card 3 not, card 3 is selected next.
        adapter.clearItems()
        adapter.addItems(items)
        // The first sentence without a record is selected (the first one when all have one).
        (items.firstOrNull { it.record == null } ?: items.firstOrNull())?.let { select(it) }
    }

    /**
     * Speak cards only, in adapter order; any other item type in the adapter is skipped.
     */
    private fun speakItems(): List<DailySpeakItemData> = adapter.items.filterIsInstance<DailySpeakItemData>()

    private fun select(data: DailySpeakItemData) {
        speakItems().forEach {
            // Only cards whose selection actually changes are redrawn.
            if (it !== data && it.isSelected) {
                it.isSelected = false
                it.invalidate()
            }
        }
        data.isSelected = true
        data.invalidate()
        mBinding.recyclerView.scrollToPosition(adapter.indexOfItem(data))
    }

    /** A card's result was shown while it is still the selected one: the next card without a record is selected. */
    fun handleSelectionResult(data: DailySpeakItemData) {
        val items = speakItems()
        // Only the cards after this one are searched, and if none lacks a record, the selection
        // stays. If data is not in the list, indexOf gives -1 and the search starts at the first
        // card.
        val next = items.drop(items.indexOf(data) + 1).firstOrNull { it.record == null } ?: return
        select(next)
    }

    /** After the correction panel: the user's phonemes are read again into the page's data. */
    fun joinPhonemeModel() {
        // Does nothing before the first load; a failed read is only logged, and the old phonemes
        // stay in place.
        val data = userData ?: return
        subscriptions.add(KtListenApiService.instance.fetchPhonemes()
            .map(PhonemePageExtractor)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data.phonemes = it }, { Log.w("DailySpeakFragment", "phonemes not read: $it") }))
    }

    /** Plays one of the page's effect sounds from the app's assets (listen/...). */
    fun playSound(assetPath: String) {
        // The previous effect is released first, so at most one effect player is held at a time.
        effectPlayer?.release()
        effectPlayer = try {
            // use closes the asset descriptor once the player has been set up and started. Any
            // failure is logged and leaves no player.
            requireContext().assets.openFd(assetPath).use { fd ->
                MediaPlayer().apply {
                    setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                    prepare()
                    start()
                }
            }
        } catch (e: Exception) {
            Log.w("DailySpeakFragment", "effect $assetPath not played: $e")
            null
        }
    }

    /** Keeps the page's running animation (the one cancelled when the view goes). */
    fun playAnimator(animator: Animator?) {
        // The previous animator is cancelled before the new one is kept. Passing null only cancels
        // it, and an animator that has already started is not restarted.
        this.animator?.cancel()
        this.animator = animator
        animator?.let { if (!it.isStarted) it.start() }
    }

    /**
     * Lazy because itemListener is declared below it: property initialisers run in order, so eager
     * code here would see itemListener before it is set. The first use is in renderLesson.
     */
    private val itemProxy by lazy { RendererQueueProxy(queue, itemListener) }

    private val itemListener = object : DailySpeakItemListener {
        override fun onItemClick(data: DailySpeakItemData) {
            // Taps are ignored while the engine is recording, so the selection cannot move off the
            // card being taken.
            if (speechEngine.isRecording()) return
            audioPlayer.pause()
            select(data)
        }

        override fun onWordSelected(word: String, data: DailySpeakItemData, selection: Selection?) {
            // The lesson id is passed only once the lesson has been loaded.
            userData?.let { wordDialog.setLessonId(it.lesson.id) }
            wordDialog.setDismissListener(SelectionWindowListener(selection))
            wordDialog.showWord(word)
        }

        /** The card's phoneme hint: the record's weakest words in the correction panel. */
        override fun onPhonemeClick(data: DailySpeakItemData) {
            // Nothing opens unless the card has a record, its score detail parses, and it has
            // low-score words; the words are ordered with ScoreComparator before they are shown.
            val record = data.record ?: return
            val detail = parseScoreDetail(record) ?: return
            val words = detail.lowScoreWords.orEmpty().sortedWith(ScoreComparator<Any>())
            if (words.isEmpty()) return
            audioPlayer.pause()
            com.solvilix.speak.learning.extensive.review.fragment.speak.PronunciationCorrectionDialog(
                requireActivity(), JoinPhonemeAction(this@DailySpeakFragment)
            ).show(
                com.solvilix.speak.learning.extensive.review.fragment.speak.model.PronunciationCorrectionData(
                    record.score, detail.pronAccuracy, detail.pronFluency, words,
                    userData?.userProfile?.isVip == true, false
                ), true
            )
        }

        override fun onRecordClick(data: DailySpeakItemData) {
            audioPlayer.pause()
            startRecording(data)
        }

        override fun onUserRecordClick(data: DailySpeakItemData, recordEngine: String?, recordUrl: String?) {
            // recordUrl is preferred over recordEngine, and with neither nothing plays. This
            // request carries no tag, so updatePlaying leaves every card's playing state alone.
            val url = recordUrl ?: recordEngine ?: return
            audioPlayer.play(AudioRequest.Builder().setUrls(listOf(url)).build())
        }

        override fun onHideContentClick(data: DailySpeakItemData) {
            data.hideContent = !data.hideContent
            data.invalidate()
        }

        override fun onStopClick(data: DailySpeakItemData) {
            // The card shows state 3 at once, before the engine is cancelled.
            data.recordState = 3
            data.invalidate()
            speechEngine.cancel("onStopClick")
        }

        override fun onPlayClick(data: DailySpeakItemData) {
            // playingState 1 is set by updatePlaying when this card's audio starts, so a second
            // tap pauses it.
            if (data.playingState == 1) {
                audioPlayer.pause()
                return
            }
            val audio = data.sentence.audio ?: return
            // The tag ties the player's callbacks back to this card; a sentence without audio does
            // nothing.
            audioPlayer.play(AudioRequest.Builder().setUrls(listOf(audio)).build().apply { tag = data })
        }

        override fun onTranslationClick(data: DailySpeakItemData) {
            data.translationShown = !data.translationShown
            data.invalidate()
        }
    }

    /**
     * A new formatter is built on each call; a null result means there is nothing to show, and
     * onPhonemeClick returns.
     */
    private fun parseScoreDetail(record: SpeakSentenceRecord) =
        SpeakScoreFormatter(requireContext()).parseScoreDetail(record.scoreDetail)

    private fun updatePlaying(source: AudioRequest, state: Int) {
        // Requests without a card tag, such as user recordings, are ignored; the card redraws only
        // when its state actually changes.
        val data = source.tag as? DailySpeakItemData ?: return
        if (data.playingState != state) {
            data.playingState = state
            data.invalidate()
        }
    }

    private fun startRecording(data: DailySpeakItemData) {
        // Without the record permission, the dialog's request button asks for it and no take
        // starts on this tap.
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
        // State 2 marks the card as starting; the engine's onStart2 later moves it to 1.
        data.recordState = 2
        data.invalidate()
        // The setting's standardScore is used when it is above 0; otherwise, or before the load,
        // EvaluationConfig.current() is used.
        val standard = userData?.setting?.standardScore?.takeIf { it > 0 } ?: EvaluationConfig.current()
        // The card travels as the request's extra and is read back in every callback. A take lasts
        // at most 2 * 60 * 1000 = 120000 ms, which is two minutes.
        speechEngine.startEvaluation(data.text(), data, 2 * 60 * 1000L, standard, this)
    }

    override fun onStart2(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
        // A callback whose request carries no card is ignored.
        val data = request.extra as? DailySpeakItemData ?: return
        data.recordState = 1
        data.invalidate()
    }

    override fun onStop(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
        val data = request.extra as? DailySpeakItemData ?: return
        // State 3 once the engine stops recording; onEnd, onError3 or a result later sets it back
        // to 0.
        data.recordState = 3
        data.invalidate()
    }

    override fun onEnd(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
        val data = request.extra as? DailySpeakItemData ?: return
        // Already 0 after a result or an error, so the card redraws only when the take ended some
        // other way.
        if (data.recordState != 0) {
            data.recordState = 0
            data.invalidate()
        }
    }

    override fun onError3(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest, msg: String) {
        // The message is shown even when no card can be found; the card then goes back to state 0.
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        val data = request.extra as? DailySpeakItemData ?: return
        data.recordState = 0
        data.invalidate()
    }

    override fun onPartialResult(
        engine: ISpeechEngine,
        request: ISpeechEngine.RecognitionRequest,
        result: ISpeechEngine.PhraseResult
    ) {
    }

    override fun onProgress(request: ISpeechEngine.RecognitionRequest, millisUntilFinished: Long) {
    }

    override fun onRecognitionResult(
        engine: ISpeechEngine,
        request: ISpeechEngine.RecognitionRequest,
        result: ISpeechEngine.SpeechResult
    ) {
        val data = request.extra as? DailySpeakItemData ?: return
        // A result that arrives before the page data is loaded is dropped.
        val global = userData ?: return
        // Read before the record is replaced, so only a card's first result plays the success
        // animation.
        val firstRecord = data.record == null
        val record = SpeakSentenceRecord().apply {
            sequence = data.sentence.sequence
            score = result.score
            userAudio = request.audio
        }
        data.record = record
        data.recordState = 0
        // Keyed by sequence, so a retake overwrites the earlier record and progress never counts a
        // sentence twice. prepareUserData then recomputes progress and the mean score.
        global.records.put(record.sequence, record)
        prepareUserData(global)
        if (firstRecord) {
            // Given the new progress; the third sentence to be recorded, for example, passes 3.
            data.audioCallback = SuccessAnimationAction(global.progress, this)
        }
        data.invalidate()
        // After 600 ms the queue runs ItemSelectionPredicate for this card; onPause clears the
        // queue, so leaving within that time skips this step.
        queue.post(600L) { ItemSelectionPredicate(this, data).invoke(data) }
    }

    override fun onDebugLog(msg: String) {
    }

    override fun onPause() {
        queue.clear()
        // The isInitialized guards cover a pause before onViewCreated has run. A running take is
        // cancelled, so recording does not go on while the page is paused.
        if (::audioPlayer.isInitialized) audioPlayer.pause()
        if (::speechEngine.isInitialized && speechEngine.isRecording()) {
            speechEngine.cancel("Fragment.onPause")
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // Cleared first, so a pending load cannot render into a view that is gone.
        subscriptions.clear()
        queue.stop()
        animator?.cancel()
        effectPlayer?.release()
        effectPlayer = null
        // Released only if onViewCreated created them; a new view creates new ones.
        if (::audioPlayer.isInitialized) audioPlayer.release()
        if (::speechEngine.isInitialized) speechEngine.releaseEngine()
        super.onDestroyView()
    }
}
