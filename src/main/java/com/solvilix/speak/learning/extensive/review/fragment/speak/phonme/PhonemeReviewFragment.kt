/*
 * Runs a phoneme practice screen: it loads a phoneme review and the user's profile together, then
 * shows a header that plays the phoneme's video and one row per practice word, where the user can
 * play the word's reference audio, record themselves and replay the recording. Recording goes
 * through SpeechEngineController in phone mode with this fragment as the listener, so each engine
 * callback updates and redraws the row passed as the request's extra. A scored result builds two
 * styled score labels, uploads the recorded audio to get a storage key, and then posts the
 * training result. Once every word has had a first score, a summary page opens after a delay. Two
 * RangePlayer instances keep reference playback apart from playback of the user's recording. All
 * players and the engine are created in onViewCreated and released in onDestroyView, and the VIP
 * flag that limits non-VIP users to the first three words is refreshed on each resume.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.phonme

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.SimpleItemAnimator

import audioplayer.RangePlayer

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.Mode
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.PhraseResult as SpeechError
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.Listener as SpeechListener
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.RecognitionRequest as SpeechRequest
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.SpeechResult
import com.talvobex.speaking.utils.postToMainDelayed
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.model.AliYunOSS
import com.solvilix.speak.common.model.MediaToken
import com.solvilix.biz.common.utils.AliYunClientUtil
import com.solvilix.speak.R
import com.solvilix.speak.common.SpeakFragment
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.databinding.FragmentPhonemeReviewBinding
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService
import com.solvilix.speak.learning.extensive.practice.speak.SpeechEngineController
import com.solvilix.speak.learning.extensive.review.fragment.speak.ui.SpeakLayoutManager
import com.solvilix.tools.media.MediaPlayer
import com.solvilix.tools.media.widget.video.VideoView
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import com.trello.rxlifecycle.android.FragmentEvent

import evaluation.EvaluationConfig

import permission.RecordPermissionDialog
import com.talvobex.speaking.utils.SpanBuilder

import logging.Logger

import audio.AudioRequest
import playback.MediaSourceListener as PlaybackListener
import playback.StatusListener as VideoEvents

import adapter.ListItem
import com.solvilix.ui.cview.tablayout.SpacingDecoration

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

import rx.android.schedulers.AndroidSchedulers

import summary.SummaryManager

import tracking.EventTracker

import media.MediaTokenApi

import kotlin.math.min

/**
 * The fragment is itself the speech listener: startRecognition passes this, and every callback
 * finds its row again through request.extra.
 */
class PhonemeReviewFragment : SpeakFragment(), SpeechListener {

    companion object {
        /**
         * Stores id and from in the arguments bundle. onViewCreated reads id to start loading, and
         * the page-view event reads from, so a missing id leaves the screen without content.
         */
        fun newInstance(id: String, from: String?): PhonemeReviewFragment {
            return PhonemeReviewFragment().apply {
                val args = Bundle()
                args.putString("id", id)
                args.putString("from", from)
                arguments = args
            }
        }
    }

    private lateinit var binding: FragmentPhonemeReviewBinding
    private lateinit var adapter: ItemAdapter
    /**
     * Set by setupContent once both requests succeed; refreshVipStatus checks isInitialized
     * because onResume can run before loading has finished.
     */
    private lateinit var userData: PhonemeReviewData
    private lateinit var speechEngine: SpeechEngineController
    /**
     * Plays each word's reference audio; its listener drives playbackState on the row tagged to
     * the request.
     */
    private lateinit var audioPlayer: RangePlayer
    /**
     * Plays back the user's own recording; its listener drives myRecordPlaybackState, so the two
     * players can be paused independently.
     */
    private lateinit var simpleAudioPlayer: RangePlayer
    /**
     * Created in onCreate, started in onResume and stopped in onPause.
     */
    private var traceLogger: SummaryManager.TraceLogger? = null

    /**
     * Plays the header video; it is assigned at the end of onViewCreated, while the load result
     * arrives later on the main thread, so it exists when setupContent runs.
     */
    private lateinit var videoPlayer: MediaPlayer

    /**
     * A null tag is passed to stop as an empty string.
     */
    private fun cancelSpeech(tag: String?) {
        speechEngine.stop(tag ?: "")
    }

    /**
     * Selection comes first, so the new row is highlighted even when playAudio is false.
     */
    private fun selectItem(data: PhonemeSpeakItemRenderer.Data, playAudio: Boolean) {
        markSelected(data)
        if (playAudio) playRecording(data)
    }

    /**
     * Requests a media token, uploads the local file with it and emits the storage key. A null or
     * empty key becomes an error, so submitResult's subscriber shows a toast and onDone never
     * runs.
     */
    private fun fetchAudioKey(context: Context, fileName: String): Observable<String> {
        return MediaTokenApi.getInstance(context).fetchToken("soup_pub_audio", "aac")
            .flatMap { token ->
                val ossKey = uploadAudioToAliYun(context, token, fileName)
                if (ossKey.isNullOrEmpty()) {
                    Observable.error(RuntimeException("upload to ali cloud failed"))
                } else {
                    Observable.just(ossKey)
                }
            }
    }

    /**
     * Both requests run on the io scheduler in parallel and zip waits for both, so a failure in
     * either one shows the error indicator, whose retry handler set in loadPhonemeData calls this
     * again.
     */
    private fun fetchSpeakData(id: String) {
        binding.indicator.showLoading()

        val voc = ExtensiveService.getInstance(requireContext())
            .getPhonemeReview(id)
            .subscribeOn(Schedulers.io())

        val user = ListenService.getInstance(requireContext())
            .fetchUserProfile()
            .subscribeOn(Schedulers.io())

        Observable.zip(voc, user) { raw, user ->
            PhonemeReviewData(raw, user)
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<PhonemeReviewData>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                    binding.indicator.showError()
                }

                override fun onNext(t: PhonemeReviewData) {
                    binding.indicator.hideLoading()
                    setupContent(t)
                    EventTracker.getInstance()
                        .event("Listen_SinglePronPV")
                        .put("phoneme", t.review.phoneme)
                        .put("from", arguments?.getString("from"))
                        .track()
                }
            })
    }

    /**
     * Called from every onResume, for example after returning from the help page, and returns
     * early before the first load has finished.
     */
    private fun refreshVipStatus() {
        if (!this::userData.isInitialized) return

        ListenService.getInstance(requireContext()).fetchUserProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : SBRespHandler<UserProfile>() {
                override fun onSuccess(userProfile: UserProfile) {
                    // An unchanged VIP flag leaves the rows alone, so a resume does not cause a
                    // full list refresh.
                    if (userProfile.isVip == userData.userProfile.isVip) return
                    userData.userProfile = userProfile
                    val items = adapter.items
                    for (item in items) {
                        if (item !is PhonemeSpeakItemRenderer.Data) continue
                        // Uses the same rule as setupContent: a non-VIP user keeps exp on indexes
                        // 0, 1 and 2, while a VIP user gets false everywhere and onTipClick then
                        // relies on isVip instead.
                        item.exp = !userProfile.isVip && item.index < 3
                    }
                    adapter.refreshAll()
                    updateJoinVisibility()
                }

                override fun onFailure(e: RespException) {
                }
            })
    }

    // Average score of the reviewed phoneme inside the word; falls back to the word score.
    private fun calcPhonemeScore(result: SpeechResult): Int {
        var score = 0f
        var count = 0

        result.phoneWords?.forEach { pw ->
            pw.phones.forEach p@{ phone ->
                if (phone.phone != userData.review.internationalPhonetic) {
                    return@p
                }
                count += 1
                score += phone.score.toFloat()
            }
        }

        // Example: matching phones scored 80 and 65 give 145 / 2 = 72 after truncation. With no
        // match, a word score of 99 gives min(100, 101) = 100, and a word score of 0 stays 0.
        return if (count != 0) {
            (score / count).toInt()
        } else if (result.score == 0) {
            0
        } else {
            min(100, result.score + 2)
        }
    }

    /**
     * Shared by every word row; each handler stops whichever audio or recognition would clash with
     * the action before starting it.
     */
    private val itemListener = object : PhonemeSpeakItemRenderer.Listener {

        override fun onStopClick(data: PhonemeSpeakItemRenderer.Data) {
            stopRecognition(data, "onStopRecord")
        }

        override fun onMyRecordClick(data: PhonemeSpeakItemRenderer.Data) {
            cancelSpeech("onMyRecordPlayClick")
            stopAudioPlayer()
            playSimpleAudio(data)
        }

        // playbackState 1 is set by audioPlayer's onStart, so a second tap during playback pauses,
        // and the player's onPause sets the row back to 2.
        override fun onPlayClick(data: PhonemeSpeakItemRenderer.Data) {
            if (data.playbackState == 1) {
                audioPlayer.pause()
            } else {
                onItemPlay(data)
            }
        }

        override fun onRecordClick(data: PhonemeSpeakItemRenderer.Data) {
            onItemRecord(data)
        }

        // Taps on the whole row also arrive here through onRecyclerItemClick; an already selected
        // row is ignored, so its audio is not restarted.
        override fun onTipClick(data: PhonemeSpeakItemRenderer.Data) {
            if (data.isSelected) return

            // A non-VIP user who taps a row past the first three is sent to the help page instead.
            if (!userData.userProfile.isVip && !data.exp) {
                openHelpPage()
                return
            }

            cancelSpeech("onItemChange")
            stopSimpleAudioPlayer()
            selectItem(data, true)
            val index = adapter.indexOfItem(data)
            // Word rows follow the header at position 0, so only positive indexes are scrolled to.
            if (index > 0) {
                binding.recyclerView.smoothScrollToPosition(index)
            }
        }
    }

    private fun onItemPlay(data: PhonemeSpeakItemRenderer.Data) {
        cancelSpeech("onPlayClicked")
        stopSimpleAudioPlayer()
        playRecording(data)
    }

    /**
     * Recording starts only while recordState is 0, which onRecognitionResult, onEnd and onError3
     * restore, so taps during a recording are ignored. Both players are paused first so nothing
     * plays while recording.
     */
    private fun onItemRecord(data: PhonemeSpeakItemRenderer.Data) {
        if (data.recordState != 0) {
            return
        }
        stopAudioPlayer()
        stopSimpleAudioPlayer()
        startRecognition(data)
    }

    @SensorsDataInstrumented
    private fun onJoinClick(v: View) {
        openHelpPage()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Routes a fixed page address through NativeUrlRouter; it is used by the join button and by
     * locked rows.
     */
    private fun openHelpPage() {
        val context = requireContext()
        NativeUrlRouter.route(context, "https://sa.learnapp.example/t/xDA")
    }

    private fun stopAudioPlayer() {
        audioPlayer.pause()
    }

    private fun stopSimpleAudioPlayer() {
        simpleAudioPlayer.pause()
    }

    private fun playRecording(data: PhonemeSpeakItemRenderer.Data) {
        playUkAudio(data)
    }

    /**
     * Tags the request with the row so the RangeListener callbacks know which row's playbackState
     * to update.
     */
    private fun playUkAudio(data: PhonemeSpeakItemRenderer.Data) {
        val request = AudioRequest.Builder()
            .setUrls(data.vocab.vocabWithSenses.sound.audioUkUrls)
            .build().apply { tag = data }
        audioPlayer.play(request)
    }

    /**
     * Does nothing until onRecognitionResult has given the row a record; it reuses the recorded
     * result's own audio request, tagged with the row.
     */
    private fun playSimpleAudio(data: PhonemeSpeakItemRenderer.Data) {
        val record = data.record ?: return
        val request = record.result
            .audio
            .apply { tag = data }
        simpleAudioPlayer.play(request)
    }

    /**
     * Builds the list: the header first, then one row per word with exp computed from the VIP
     * flag, then an empty placeholder when there are no words. The header video is loaded at the
     * end, and playback starts only when the phoneme is tapped.
     */
    private fun setupContent(data: PhonemeReviewData) {
        userData = data

        updateJoinVisibility()

        adapter = ItemAdapter(requireContext())
        adapter.setOnItemClickListener(this::onRecyclerItemClick)
        val review = data.review
        val header = PhonemeHeaderRenderer.Data(review, listener = object : PhonemeHeaderRenderer.PhonemeHeaderListener {
            override fun onPhonemeClick(data: PhonemeHeaderRenderer.Data) {
                // header.playback is kept up to date by VideoStateListener, so a tap during
                // playback pauses the video.
                if (data.playback) {
                    videoPlayer.pause()
                } else {
                    // An idle or ended player needs its item set again; a paused one simply
                    // resumes.
                    if (videoPlayer.isIdling || videoPlayer.isEnded) {
                        val request = AudioRequest.Builder()
                            .url(review.video).build()
                        videoPlayer.setItem(request)
                    } else {
                        videoPlayer.resume()
                    }
                }
            }

            override fun bindVideo(data: PhonemeHeaderRenderer.Data, videoView: VideoView) {
                videoPlayer.setVideoView(videoView)
            }
        })

        val items = mutableListOf<ListItem>()
        items.add(header)
        data.review.vocabs.forEachIndexed { i, item ->
            items.add(
                PhonemeSpeakItemRenderer.Data(
                    review,
                    requireContext(),
                    item,
                    null,
                    listener = itemListener,
                    index = i,
                    // Without VIP only the first three words can be practised.
                    exp = !data.userProfile.isVip && i < 3
                )
            )
        }

        // When the review has no words, only the header and this placeholder appear.
        if (data.review.vocabs.isNullOrEmpty()) {
            items.add(PhonemeEmptyRenderer.PhonemeEmptyData())
        }

        adapter.setItems(items)
        binding.recyclerView.adapter = adapter

        videoPlayer.addListener(object : VideoEvents {
            override fun onReady() {
            }

            override fun onFirstFrameRendered() {
            }

            // Copies the reported video dimensions and pixel ratio onto the header and redraws it
            // so the renderer can use them.
            override fun onVideoSizeChanged(width: Int, height: Int, pixelWidthHeightRatio: Float) {
                videoPlayer.addListener(null)
                header.width = width
                header.height = height
                header.pixelWidthHeightRatio = pixelWidthHeightRatio
                header.invalidate()
            }
        })
        // VideoStateListener keeps header.playback in step with the player's state.
        videoPlayer.addCallback(VideoStateListener(header))
        val request = AudioRequest.Builder()
            .url(data.review.video)
            .build()

        videoPlayer.load(request)
    }

    /**
     * The retry handler is set before the first request so the error indicator can repeat the same
     * load.
     */
    private fun loadPhonemeData(id: String) {
        binding.indicator.setOnHandleFailureListener { fetchSpeakData(id) }
        fetchSpeakData(id)
    }

    /**
     * Row taps take the same path as onTipClick; the header and the empty placeholder are ignored.
     */
    private fun onRecyclerItemClick(position: Int): Unit {
        val item = adapter.getItem(position)
        if (item !is PhonemeSpeakItemRenderer.Data) return
        item.listener.onTipClick(item)
    }

    /**
     * Called on the first load and whenever refreshVipStatus sees the VIP flag change.
     */
    private fun updateJoinVisibility() {
        binding.join.visibility = if (userData.userProfile.isVip) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Shown when the microphone request is denied. It can't be dismissed by tapping outside, and
     * its only button opens the app's settings.
     */
    private fun showPermissionDialog() {
        val dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.grammy_mic_bar_record_permission_failed)
            .setPositiveButton(R.string.grammy_mic_bar_record_permission_go_setting) { dialog, which -> openAppSettings(dialog, which) }
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    @SensorsDataInstrumented
    private fun openAppSettings(dialog: DialogInterface, which: Int) {
        // If the settings screen can't be opened, the error is only printed, and the dialog click
        // is still tracked.
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", requireContext().packageName, null)
            intent.data = uri
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    /**
     * Without RECORD_AUDIO permission, an explanation dialog leads to the system request with code
     * 2457, which onRequestPermissionsResult matches. Recording is not started on that path, so
     * the user taps record again after granting.
     */
    private fun startRecognition(data: PhonemeSpeakItemRenderer.Data) {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            RecordPermissionDialog.showForFragment(
                requireActivity(),
                R.string.listen_request_audio_permission_desc,
                object : RecordPermissionDialog.AudioPermissionCallback {
                    override fun goRequest() {
                        ActivityCompat.requestPermissions(
                            requireActivity(),
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            2457
                        )
                    }
                })
            return
        } else {
            // recordState becomes 2 before the engine starts; onStop later sets it to 1, and
            // onEnd, onError3 or onRecognitionResult set it back to 0.
            data.recordState = 2
            data.invalidate()
            val text = data.vocab.vocabWithSenses.word
            // The row rides along as the request extra that every callback reads back; the time
            // limit is 2 * 60 * 1000 = 120000 ms.
            speechEngine.startEvaluation(text, data, 2 * 60 * 1000L, EvaluationConfig.current(), this, Mode.PHONE)
        }
    }

    /**
     * The row is set to recordState 3 and redrawn with a partial update before the engine is
     * cancelled.
     */
    private fun stopRecognition(data: PhonemeSpeakItemRenderer.Data, tag: String) {
        data.recordState = 3
        data.invalidate(PhonemeSpeakItemRenderer.PartialUpdate(data, "finish-recognize"))
        speechEngine.cancel(tag)
    }

    /**
     * Each result resets the row to idle, stores both score labels, redraws the row and submits
     * the result. userData.index counts only first-time scores, because a row that already has a
     * record adds nothing.
     */
    override fun onRecognitionResult(
        engine: ISpeechEngine,
        request: SpeechRequest,
        result: SpeechResult
    ) {
        val data = request.extra as PhonemeSpeakItemRenderer.Data
        data.recordState = 0

        // After every word has been scored once, open the summary page.
        val onDone: (() -> Unit)? = if (data.record != null) {
            null
        } else {
            // Example: with 5 words, the fifth first-time result raises index to 5 and creates
            // onDone, which runs only when the submission succeeds.
            userData.index += 1
            if (userData.index >= userData.review.vocabs.size) {
                {
                    // The isAlive check skips routing if the fragment is gone by the time the 1500
                    // ms delay has passed.
                    postToMainDelayed(1500L) {
                        if (!isAlive) return@postToMainDelayed
                        val context = requireContext()
                        NativeUrlRouter.route(context, "https://web.learnapp.example/speak-next/app/learning/summary-phoneme?id=${userData.review.phonemeId}&solvilix_immersive_mode=true")
                    }
                }
            } else {
                null
            }
        }

        // Scores below 70 use the first colour and scores of 70 or more use the second; the
        // phoneme label below applies the same threshold to calcPhonemeScore.
        val score = SpanBuilder(result.score.toString())
            .setRelativeSize(2.45f)
            .setForegroundColor(if (result.score < 70) 0xFFFF6D6D.toInt() else 0xFF14CCA7.toInt())
            .append("分\n单词得分")
            .build()

        val customPhonemeScore = calcPhonemeScore(result)
        val phonemeScore = SpanBuilder(customPhonemeScore.toString())
            .setRelativeSize(2.45f)
            .setForegroundColor(if (customPhonemeScore < 70) 0xFFFF6D6D.toInt() else 0xFF14CCA7.toInt())
            .append("分\n${userData.review.phoneme}得分")
            .build()

        // The record is set only after onDone has been decided, because that check relies on
        // record being null for a first attempt.
        data.record = PhonemeSpeakItemRenderer.PhonemeReviewRecord(result, score, phonemeScore)
        data.invalidate(PhonemeSpeakItemRenderer.PartialUpdate(data, "recognized"))

        EventTracker.getInstance()
            .event("Listen_SinglePron_WordPractise")
            .put("phoneme", data.vocab.vocabWithSenses.sound.ipaUk)
            .track()

        val context = requireContext()
        val vocabId = data.vocab.vocabId
        submitResult(context, vocabId, request.audio, result, onDone)
    }

    /**
     * Seconds are rounded up: 4200 ms left gives 4 + 1 = 5, while 5000 ms gives 6. The row redraws
     * only in the last five seconds, and only when the shown number changes.
     */
    override fun onProgress(request: SpeechRequest, millisUntilFinished: Long) {
        val data = request.extra as PhonemeSpeakItemRenderer.Data
        Logger.debug("ExtensiveSpeakFragmentV3", "onTick: $millisUntilFinished")
        val secondsUntilFinished = millisUntilFinished / 1000 + 1
        if (secondsUntilFinished <= 5 && data.secondsUntilFinished != secondsUntilFinished.toInt()) {
            data.secondsUntilFinished = secondsUntilFinished.toInt()
            data.invalidate(PhonemeSpeakItemRenderer.PartialUpdate(data, "on-tick"))
        }
    }

    override fun onPartialResult(
        engine: ISpeechEngine,
        request: SpeechRequest,
        result: SpeechError
    ) {
    }

    override fun onStart2(engine: ISpeechEngine, request: SpeechRequest) {
    }

    /**
     * The engine has stopped capturing but has not produced a result yet; the row shows state 1
     * until onEnd or the result resets it.
     */
    override fun onStop(engine: ISpeechEngine, request: SpeechRequest) {
        val data = request.extra as PhonemeSpeakItemRenderer.Data
        data.recordState = 1
        data.invalidate()
    }

    override fun onEnd(engine: ISpeechEngine, request: SpeechRequest) {
        val data = request.extra as PhonemeSpeakItemRenderer.Data
        data.recordState = 0
        data.invalidate()
    }

    /**
     * Shows the engine's message and returns the row to 0 so the word can be recorded again.
     */
    override fun onError3(engine: ISpeechEngine, request: SpeechRequest, msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        val data = request.extra as PhonemeSpeakItemRenderer.Data
        data.recordState = 0
        data.invalidate()
    }

    override fun onDebugLog(msg: String) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        traceLogger = SummaryManager.newTicker(
            4,
            this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPhonemeReviewBinding.inflate(inflater, container, false)

        binding.recyclerView.addItemDecoration(SpacingDecoration(0, requireContext().resources.getDimension(R.dimen.margin2).toInt()))

        binding.join.setOnClickListener(this::onJoinClick)

        return binding.root
    }

    /**
     * Releases both players, the engine and the video player before the base teardown; all of them
     * are assigned in onViewCreated, which runs before this.
     */
    override fun onDestroyView() {
        audioPlayer.release()
        simpleAudioPlayer.release()
        speechEngine.releaseEngine()
        videoPlayer.release()
        super.onDestroyView()
    }

    /**
     * Pauses both players and cancels recognition so nothing plays or records while the screen is
     * hidden; the tracer stops here and restarts in onResume.
     */
    override fun onPause() {
        audioPlayer.pause()
        simpleAudioPlayer.pause()
        cancelSpeech("Activity.onPause")
        traceLogger?.stop("ExtensiveSpeakFragment onPause")
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            2457 -> {
                // An empty result array is treated the same as a denial.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    showPermissionDialog()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        logMessage("onResume")

        ExtensiveReviewService.requestPause(requireContext())

        traceLogger?.start("ExtensiveSpeakFragment onResume")

        refreshVipStatus()
    }

    /**
     * The engine and both players are created before loading starts, because the row handlers and
     * player listeners use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        speechEngine = SpeechEngineController(requireActivity())

        audioPlayer = RangePlayer(requireContext())
        audioPlayer.setListener(object : RangePlayer.RangeListener {
            override fun onError(request: AudioRequest) {
                val data = request.tag as PhonemeSpeakItemRenderer.Data
                data.playbackState = 2
                adapter.refreshItem(data)
            }

            override fun onFinish(request: AudioRequest) {
                val data = request.tag as PhonemeSpeakItemRenderer.Data
                data.playbackState = 2
                adapter.refreshItem(data)
            }

            override fun onPause(request: AudioRequest) {
                val data = request.tag as PhonemeSpeakItemRenderer.Data
                data.playbackState = 2
                adapter.refreshItem(data)
            }

            override fun onStart(request: AudioRequest) {
                val data = request.tag as PhonemeSpeakItemRenderer.Data
                data.playbackState = 1
                adapter.refreshItem(data)
            }
        })

        simpleAudioPlayer = RangePlayer(requireContext())
        simpleAudioPlayer.setListener(object : RangePlayer.RangeListener {
            override fun onError(request: AudioRequest) {
                // The nullable cast lets a request without a row tag return quietly.
                val data = request.tag as PhonemeSpeakItemRenderer.Data? ?: return

                data.myRecordPlaybackState = 2
                adapter.refreshItem(data)

            }

            override fun onFinish(request: AudioRequest) {
                val data = request.tag as PhonemeSpeakItemRenderer.Data? ?: return

                data.myRecordPlaybackState = 2
                adapter.refreshItem(data)
            }

            override fun onPause(request: AudioRequest) {
                val data = request.tag as PhonemeSpeakItemRenderer.Data? ?: return

                data.myRecordPlaybackState = 2
                adapter.refreshItem(data)
            }

            override fun onStart(request: AudioRequest) {
                val data = request.tag as PhonemeSpeakItemRenderer.Data? ?: return

                // Redraws only when the state actually changes to 1.
                if (data.myRecordPlaybackState != 1) {
                    data.myRecordPlaybackState = 1
                    adapter.refreshItem(data)
                }
            }
        })

        binding.recyclerView.layoutManager = SpeakLayoutManager(requireContext())

        val recyclerRadius = resources.getDimension(R.dimen.margin1)

        binding.recyclerView.addItemDecoration(SpacingDecoration(0, recyclerRadius.toInt()))

        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        val id = arguments?.getString("id")

        if (id != null) {
            loadPhonemeData(id)
        }

        videoPlayer = MediaPlayer(requireContext())
    }

    /**
     * refreshVipStatus replaces userProfile, and index counts the words scored at least once,
     * starting at 0.
     */
    class PhonemeReviewData constructor(
        val review: ExtensiveApi.PhonemeReview,
        var userProfile: UserProfile,
        var index: Int = 0
    )

    /**
     * Buffering and play set playback to true, while complete, error and pause set it to false;
     * onPhonemeClick reads the flag to choose between pausing and playing.
     */
    private class VideoStateListener(val header: PhonemeHeaderRenderer.Data) : PlaybackListener {

        override fun onBuffering(buffering: Boolean) {
            header.playback = true
            header.invalidate()
        }

        override fun onComplete(request: AudioRequest?) {
            header.playback = false
            header.invalidate()
        }

        override fun onError(e: Throwable?) {
            header.playback = false
            header.invalidate()
        }

        override fun onPause(request: AudioRequest?) {
            header.playback = false
            header.invalidate()
        }

        override fun onPlay(request: AudioRequest?) {
            header.playback = true
            header.invalidate()
        }

        override fun onSeek(position: Long, duration: Long) {
        }
    }

    /**
     * Uploads the file, parses the callback body with Gson and returns the URL from the first
     * "soup_pub_audio" onward, so host/soup_pub_audio/x.aac gives soup_pub_audio/x.aac. A URL
     * without that text throws inside substring, and any exception is logged and ends as null,
     * like a missing data field.
     */
    private fun uploadAudioToAliYun(
        context: Context,
        mediaToken: MediaToken,
        filepath: String
    ): String? {
        try {
            val response =
                AliYunClientUtil.uploadFile(context, mediaToken, filepath)
            val resp = Gson().fromJson(
                response.serverCallbackReturnBody,
                AliYunOSS::class.java
            )
            if (resp.data != null) {
                val url: String = resp.data.url
                return url.substring(url.indexOf("soup_pub_audio"))
            }
        } catch (e: Exception) {
            Logger.error("PhonemeReview", "uploadAudioToAliYun failed:" + e.message)
        }
        return null
    }

    /**
     * Clears every other selected word row before selecting data, so afterwards at most one word
     * row is selected.
     */
    private fun markSelected(data: PhonemeSpeakItemRenderer.Data) {
        for (i in 0 until adapter.itemCount) {
            val item = adapter.getItem(i)
            if (item !is PhonemeSpeakItemRenderer.Data) continue
            if (!item.isSelected) continue

            item.isSelected = false
            adapter.refreshItem(item)
        }

        data.isSelected = true
        adapter.refreshItem(data)
    }
    /**
     * Feeds the upload key into a training body with the word score and the raw evaluation result.
     * The chain runs on the io scheduler and is bound to DESTROY_VIEW, so it stops with the view.
     */
    private fun submitResult(
        context: Context,
        vocabId: String,
        fileName: String,
        result: SpeechResult,
        onDone: (() -> Unit)?
    ) {
        fetchAudioKey(context, fileName)
            .flatMap { key ->
                val body = ExtensiveApi.PhonemeTrainingBody().apply {
                    this.score = result.score
                    this.evalResult = result.source
                    this.userAudioKey = key
                }
                ExtensiveService.getInstance(context)
                    .uploadPhonemeTraining(vocabId, body)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(SubmitSubscriber(context, onDone))
    }

    /**
     * Holds only the context and the callback. An error shows its message, or a fixed fallback
     * text, as a toast, and onDone runs only after a successful upload.
     */
    private class SubmitSubscriber(
        private val context: Context,
        private val onDone: (() -> Unit)?,
    ) : Subscriber<JsonElement>() {
        override fun onCompleted() {
        }

        override fun onError(e: Throwable) {
            val msg = e.message ?: "未知错误"
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }

        override fun onNext(t: JsonElement) {
            onDone?.invoke()
        }
    }
}
