/*
 * Shows one sentence at a time for listen-and-speak practice and moves the learner through a
 * LearnStep state machine driven by two buttons. After bind, the ViewModel's sentence stream
 * resets the view to INIT and re-renders the text, and its playback-position stream moves a word
 * highlight forward. Each button click goes through handleLeftClick or handleRightClick to
 * setCurrentStep, and applyStep then updates labels, renderer flags and ViewModel status. The
 * microphone starts a speech evaluation whose listener switches the recording UI, shows the score
 * and uploads the audio. The host must call bind before any sentence arrives, and onPause2 and
 * onDestroy from its own lifecycle.
 */
package com.solvilix.speak.learning.paragraph.v2

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.abtest.experiments.ExperimentGate
import app.audio2.AudioPlayer
import app.listen.tracking.ListenTracker
import app.wordselect.ui.FloatPanel
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.biz.common.utils.TypefaceCache
import com.solvilix.biz.ws.window.WindowAttribute
import com.solvilix.lib.texas.renderer.SpanTouchEventHandler
import com.solvilix.lib.texas.renderer.TouchEvent
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView
import com.solvilix.speak.R
import com.solvilix.speak.databinding.FragmentParagraphPracticeBinding
import com.solvilix.speak.learning.extensive.practice.speak.SpeakScoreFormatter
import com.solvilix.speak.learning.extensive.practice.speak.SpeechEngineController
import com.solvilix.speak.learning.extensive.practice.widget.SpeakCountDownTextView
import com.solvilix.speak.learning.paragraph.api.ParagraphApi
import com.solvilix.speak.learning.paragraph.mvvm.vm.DetailViewModel
import com.solvilix.speak.learning.paragraph.renderer.ParagraphRenderer
import com.solvilix.speak.learning.paragraph.sentence.ParagraphSource
import com.solvilix.speak.learning.paragraph.sentence.convert
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper
import drawables.CoolGradientBackground
import drawables.WarmGradientBackground
import guide.GuideTipHelper
import logging.Logger
import media.AudioRequest
import uiutils.PermissionDialogs
import uiutils.ScreenUtils

class PracticeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToRoot set to true adds the layout as this FrameLayout's child, so the
     * binding's views are live as soon as the property is initialised.
     */
    private val binding = FragmentParagraphPracticeBinding.inflate(
        LayoutInflater.from(context), this, true
    )


    /**
     * Shared render state (markedUnknown, highlightIndex, errorIndices) is read by the sentence
     * view only on redraw, so every change here must be followed by binding.sentence.redraw() to
     * show up.
     */
    private val renderer = ParagraphRenderer()
    /**
     * Set only by bind; applyStep uses it, so any setCurrentStep call before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: DetailViewModel
    private lateinit var viewLifecycleOwner: LifecycleOwner
    /**
     * Converted copy of the current sentence; its rawWords drive highlighting, content drives
     * wrong-word marking and sequence matches stored user recordings.
     */
    private var sentence: ParagraphApi.Sentence? = null
    private var currentStep: LearnStep = LearnStep.INIT
    /**
     * True when the current sentence equals (==) the paragraph's last one; it switches the right
     * button to the check label and routes forward moves to CHECK instead of NEXT.
     */
    private var checkMode: Boolean = false
    private var practiceListener: PracticeListener? = null
    /**
     * Recording location of the last shown score, set in showScore and played back by the tvMy
     * button.
     */
    private var audioUrl: String? = null
    /**
     * Set by playSkipSound and cleared by playUserAudio so the speaker animation is not started
     * for the skip sound.
     */
    private var isSkipping = false

    private val audioListener = object : AudioPlayer.PlaybackListener {
        override fun onStart() {
            startAudioAnimation()
        }

        override fun onFinish() {
            stopAudioAnimation()
        }

        override fun onPause() {
            stopAudioAnimation()
        }

        override fun onError() {
        }

        override fun onSeek(positionMs: Long, durationMs: Long) {
        }
    }
    /**
     * Casts the context to Activity, so constructing this view with a non-Activity context throws
     * ClassCastException.
     */
    private val dialog = WordDialogHelper(context as Activity, SHOW_TRIMMED_WORD);

    init {
        // State changes re-apply the current screen mode to the dialog, and dismissal clears the
        // word selection left in the sentence view.
        dialog.setDismissListener(object : FloatPanel.StateListener {
            override fun onPanelStateChanged(fp: FloatPanel<*>?, wa: WindowAttribute?) {
                dialog.setMode(ScreenUtils.screenMode(context))
            }

            override fun onPanelDismissed(fp: FloatPanel<*>?) {
                binding.sentence.selection?.clear()
            }
        })
        // Runs before speechHelper, scorer, audioPlayer and speechEngineListener are initialised;
        // this works only because setupViews touches them inside click lambdas that run later.
        setupViews()
    }

    interface PracticeListener {
        fun onComplete()
    }


    /**
     * Left button: INIT to UNKNOWN to UNKNOWN_AGAIN to PLAY_AGAIN, and KNOWN to PLAY_AGAIN. Right
     * button: INIT or UNKNOWN to KNOWN, and KNOWN, UNKNOWN_AGAIN or PLAY_AGAIN to NEXT, or to
     * CHECK in checkMode.
     */
    enum class LearnStep {
        INIT, // 初次点击
        KNOWN,  // 听懂了
        UNKNOWN, // 没听懂
        UNKNOWN_AGAIN,  // 没听懂重听
        NEXT, // 下一句
        PLAY_AGAIN, // 再听一次
        CHECK, // 检验成果
        // 最后一句的检验按钮就是最后一句的 听懂了按钮
    }

    /**
     * Must be called once before the view is used; it stores the ViewModel and owner and then
     * registers every observer.
     */
    fun bind(viewModel: DetailViewModel, lifecycleOwner: LifecycleOwner) {
        this.viewModel = viewModel;
        this.viewLifecycleOwner = lifecycleOwner;
        observeViewModel()
    }

    private fun observeViewModel() {

        viewModel.durationLiveData.observe(viewLifecycleOwner) {
            highlightWord(it)
        }

        // A false value means listening has stopped: the highlight is cleared and the two buttons,
        // hidden by INIT, are shown again.
        viewModel.listenFlagData.observe(viewLifecycleOwner) {
            if (!it) {
                renderer.highlightIndex = -1
                binding.sentence.redraw()
                binding.leftBtn.visibility = VISIBLE
                binding.rightBtn.visibility = VISIBLE
                showUnknownGuideA()
            }
        }
        viewModel.sentenceData.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            val paragraph = viewModel.paragraphData.value
            val lastSentence = paragraph?.sentences?.last()
            checkMode = lastSentence == it

            // Resets buttons and ViewModel status before the new sentence is rendered; the INIT
            // branch does not read the sentence field, so updating it afterwards is fine.
            setCurrentStep(LearnStep.INIT);

            sentence = it.convert();
            // Marking the sentence unknown makes span clicks ignored (the touch handler returns
            // !markedUnknown) until KNOWN or UNKNOWN_AGAIN clears it.
            renderer.markedUnknown = true
            renderer.highlightIndex = -1
            renderer.errorIndices = null
            val source = ParagraphSource(it, renderer)
            val paragraphOption = binding.sentence.createRendererOption();
            paragraphOption.setTypeface(
                TypefaceCache.getTypeface(
                    context,
                    "Roboto-Medium.otf"
                )
            )
            binding.sentence.setRendererOption(paragraphOption);
            binding.sentence.setSource(source)
            binding.tvTranslate.visibility = View.GONE
            binding.tvTranslate.text = it.translation
        }
    }


    private fun setupViews() {
        // Night mode picks darker fill and stroke colours; the left button uses the warm
        // background and the right button the cool one.
        val unSelectColor: Int = if (NightModeUtils.isNightModeActive()) {
            Color.parseColor("#2D2D2D")
        } else {
            Color.parseColor("#FFF3ED")
        }
        val strokeColor: Int = if (NightModeUtils.isNightModeActive()) {
            Color.parseColor("#37322F")
        } else {
            Color.parseColor("#FFDCCA")
        }
        binding.leftBtn.background = WarmGradientBackground(
            40,
            unSelectColor, strokeColor
        )

        val unSelectColor2: Int = if (NightModeUtils.isNightModeActive()) {
            Color.parseColor("#2D2D2D")
        } else {
            Color.parseColor("#D4F2EC")
        }
        val strokeColor2: Int = if (NightModeUtils.isNightModeActive()) {
            Color.parseColor("#2D3433")
        } else {
            Color.parseColor("#BFECE3")
        }
        binding.rightBtn.background = CoolGradientBackground(
            40,
            unSelectColor2, strokeColor2
        )
        binding.leftBtn.setOnClickListener {
            handleLeftClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.rightBtn.setOnClickListener {
            handleRightClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        setupSentenceListeners()
        // Loops until finishRecording calls cancelAnimation.
        binding.animationRecording.repeatCount = ValueAnimator.INFINITE
        // Playback is stopped before evaluation starts, so the player is not running while the
        // microphone records.
        binding.tvMicrophone.setOnClickListener {
            stopAudio()
            startSpeechRecognition()
            ListenTracker.getInstance().trackSentencesClick("口语跟读")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ctRecording.setOnClickListener {
            stopSpeech("手动停止")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Toggles: a tap while playing stops, otherwise the stored user recording is played.
        binding.tvMy.setOnClickListener {
            if (audioPlayer.isPlaying()) {
                stopAudio()
            } else {
                playUserAudio()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvCountDown.configure(15, R.string.learning_paragraph_choose_time_remain)

    }

    private val speechHelper: SpeechEngineController = SpeechEngineController(context as Activity)
    private val scorer = SpeakScoreFormatter(context)

    private val audioPlayer: AudioPlayer = AudioPlayer(context).apply {
        setListener(audioListener)
    }

    /**
     * With the experiment gate off, the audio buttons stay hidden. Otherwise it looks for the
     * stored item whose sequence equals the current sentence's and re-shows its score; the first
     * match wins, and nothing is shown if the list is empty or sentence is null.
     */
    private fun restoreUserRecording() {
        if (!ExperimentGate.isEnabled(context)) {
            binding.llAudioBtns.visibility = GONE
            return
        }
        binding.llAudioBtns.visibility = VISIBLE
        val myList = viewModel.sentencesData.value
        if (myList.isNullOrEmpty()) {
            return
        }
        var my: ParagraphApi.ParagraphSentencesItem? = null
        for (m in myList) {
            if (sentence != null && m.sequence == sentence!!.sequence) {
                my = m
                break
            }
        }
        if (my != null) {
            showScore(my.user_audio_url, my.score, my.score_detail)
        }
    }

    private fun stopAudio() {
        audioPlayer.stop()
    }

    private fun playUserAudio() {
        isSkipping = false;
        val userAudioUrl = audioUrl
        if (userAudioUrl == null) {
            return;
        }
        // Values starting with "http" (including "https") are played as URLs and anything else as
        // a local file path.
        val request = if (userAudioUrl.startsWith("http")) {
            AudioRequest.AudioRequestBuilder().url(userAudioUrl).build()
        } else {
            AudioRequest.AudioRequestBuilder().path(userAudioUrl).build()
        }
        audioPlayer.play(request)
    }

    /**
     * Uses the same player as the user recording, so starting the skip sound replaces any playback
     * in progress.
     */
    private fun playSkipSound() {
        isSkipping = true;
        val request =
            AudioRequest.AudioRequestBuilder().resource("listen/grammy_skip.mp3").build()
        audioPlayer.play(request)
    }

    private fun startAudioAnimation() {
        if (isSkipping) {
            return;
        }
        // The cast assumes the resource is an animation-list; a fresh drawable is loaded each time
        // so the animation starts from its first frame.
        val drawable = ContextCompat.getDrawable(context, R.drawable.anim_paragraph_choose_audio)
        val animationDrawable = drawable as AnimationDrawable
        binding.tvMy.setCompoundDrawablesWithIntrinsicBounds(null, null, animationDrawable, null)
        animationDrawable.start()
    }

    private fun stopAudioAnimation() {
        // Swaps in the static icon, which also drops the running animation drawable.
        val drawable = ContextCompat.getDrawable(context, R.drawable.icon_paragraph_choose_audio_2)
        binding.tvMy.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * Undoes startRecording in reverse: know flag off, animation stopped, recording panel hidden,
     * audio and bottom buttons shown, countdown cancelled.
     */
    private fun finishRecording() {
        viewModel.setKnowFlag(false)
        binding.animationRecording.cancelAnimation()
        binding.llRecording.visibility = GONE
        binding.llAudioBtns.visibility = VISIBLE
        binding.bottomBtns.visibility = VISIBLE
        binding.tvCountDown.cancel()
    }

    /**
     * Scores below 60 get the red badge and 60 or more the green one, so 59 is red and 60 is
     * green. Wrong-word indices are only set when the sentence content is known, but the view is
     * redrawn in either case.
     */
    private fun showScore(url: String?, score: Int, scoreDetail: String?) {
        binding.tvScore.visibility = View.VISIBLE
        binding.tvScore.text = score.toString()
        if (score < 60) {
            binding.tvScore.background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_paragraph_choose_score_red
            )
        } else {
            binding.tvScore.background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_paragraph_choose_score_green
            )
        }
        val content = sentence?.content
        if (content != null) {
            val indexs = scorer.findWrongWordIndices(score, scoreDetail, content)
            renderer.errorIndices = indexs
        }
        binding.sentence.redraw();
        binding.tvMy.visibility = View.VISIBLE
        audioUrl = url
    }

    /**
     * The 45000 ms countdown matches the timeout passed to startEvaluation; if it runs out first,
     * the speech session is cancelled through stopSpeech.
     */
    private fun startRecording() {
        viewModel.setKnowFlag(true)
        binding.llRecording.visibility = VISIBLE
        binding.llAudioBtns.visibility = GONE
        binding.bottomBtns.visibility = GONE
        binding.animationRecording.playAnimation()
        binding.tvCountDown.setOnFinishListener(object : SpeakCountDownTextView.OnFinishListener {
            override fun onFinish() {
                stopSpeech("count down finish")
            }
        })
        binding.tvCountDown.start(45000)
    }

    private fun showWordDetail(word: String) {
        dialog.showTrimmed(word)
    }

    /**
     * A long press or move only counts while the finger stays on the span it went down on (target
     * == down).
     */
    private fun setupSentenceListeners() {
        binding.sentence.setSpanTouchEventHandler(object : SpanTouchEventHandler {
            override fun onClick(target: Any?): Boolean {
                return !renderer.markedUnknown
            }

            override fun onLongClick(target: Any?, down: Any?): Boolean {
                return target == down
            }

            override fun onTouchMove(target: Any?, down: Any?): Boolean {
                return target == down
            }
        })

        binding.sentence.setOnClickedListener(object : ParagraphView.OnClickedListener {
            override fun onSpanClicked(view: ParagraphView?, event: TouchEvent?, target: Any?) {
                if (target == null) {
                    return
                }
                if (target !is ParagraphSource.WordsTag) {
                    return
                }
                // Prefers rawWord and falls back to the displayed text when rawWord is null.
                val word = target.word.rawWord ?: target.word.text

                showWordDetail(word)
            }

            // A long press behaves exactly like a tap.
            override fun onSpanLongClicked(view: ParagraphView?, event: TouchEvent?, target: Any?) {
                onSpanClicked(view, event, target)
            }

            override fun onLongClicked(view: ParagraphView?, event: TouchEvent?) {}

            override fun onClicked(view: ParagraphView?, event: TouchEvent?) {}
        })
    }


    /**
     * Shown only when GuideTipHelper allows it, and showSlowGuide is called after the tip is made
     * visible.
     */
    private fun showUnknownGuideA() {
        val helper = GuideTipHelper
        if (helper.canShowSlowGuide(context)) {
            binding.tvUnknownGuide.text = "\uD83D\uDCA1"+"没听懂没关系，将以0.8x慢速重新播放"
            binding.unknownGuide.visibility = View.VISIBLE
            helper.showSlowGuide(context)
        }
    }

    /**
     * Same pattern as the slow-speed guide, gated by the translate-guide checks; it is shown on
     * the first left tap from INIT.
     */
    private fun showUnknownGuideB() {
        val helper = GuideTipHelper
        if (helper.canShowTranslateGuide(context)) {
            binding.tvUnknownGuide.text = "\uD83D\uDCA1"+"还是没听懂？将展示中英文配合慢速播放"
            binding.unknownGuide.visibility = View.VISIBLE
            helper.showTranslateGuide(context)
        }
    }

    /**
     * If permission is granted, the ViewModel's raw sentence content is evaluated with a 45000 ms
     * limit. Otherwise an explanation dialog is shown and its action requests RECORD_AUDIO with
     * request code 2457, and no evaluation is started in that branch.
     */
    private fun startSpeechRecognition() {
        val permission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        )
        if (permission == PackageManager.PERMISSION_GRANTED) {
            val sentence = viewModel.sentenceData.value
            if (sentence == null) {
                return;
            }
            speechHelper.startEvaluation(sentence.content, null, 45000, 70, speechEngineListener)
        } else {
            PermissionDialogs.show(
                context, com.solvilix.speak.R.string.listen_request_audio_permission_desc
            ) {
                ActivityCompat.requestPermissions(
                    context as Activity,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    2457
                )
            }
        }
    }

    private fun stopSpeech(reason: String) {
        speechHelper.cancel(reason)
    }

    /**
     * The highlight only moves forward: every word whose start is at or before the position and
     * whose index is above the current one raises highlightIndex. For example, with starts 0, 400
     * and 900 and position 500, the index goes to 0 and then 1, with two redraws. It drops back
     * only where -1 is set.
     */
    private fun highlightWord(position: Long) {
        sentence?.rawWords?.forEachIndexed { index, word ->
            if (position >= word.start) {
                if (renderer.highlightIndex < index) {
                    renderer.highlightIndex = index
                    binding.sentence.redraw();    // 重新渲染更新高亮
                }
            }
        }
    }

    /**
     * Callbacks arrive in the order onStart2, then one of result, end or error; finishRecording
     * may run more than once for the same session.
     */
    private val speechEngineListener = object : ISpeechEngine.Listener {
        override fun onRecognitionResult(
            engine: ISpeechEngine,
            request: ISpeechEngine.RecognitionRequest,
            result: ISpeechEngine.RecognitionResult
        ) {
            // The skip sound plays first and finishRecording restores the buttons. The error list
            // is then encoded into a score and detail pair, which is shown and uploaded if the
            // paragraph has an id; a null sentence uploads with sequence 0.
            playSkipSound()
            finishRecording()
            val my = scorer.encodeErrorPhrases(result.score2, result.errors)
            showScore(request.audio, my.first, my.second)

            val paragraph = viewModel.paragraphData.value
            if (paragraph != null) {
                val id = paragraph.id
                if (id != null) {
                    viewModel.uploadAudioFile(
                        id, request.audio,
                        my.first, my.second, sentence?.sequence ?: 0,
                        result.source
                    )
                }
            }
        }

        override fun onStart2(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
            startRecording()
        }

        override fun onEnd(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
            finishRecording()
        }

        override fun onError3(
            engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest,
            error: String
        ) {
            Logger.d(TAG, "onError: $error")
            finishRecording()
        }
    }

    /**
     * Every tap hides the guide tip first; NEXT and CHECK have no branch, so taps in those steps
     * only hide the tip.
     */
    private fun handleLeftClick() {
        binding.unknownGuide.visibility = GONE
        if (currentStep == LearnStep.INIT) {
            setCurrentStep(LearnStep.UNKNOWN)
            showUnknownGuideB()
            ListenTracker.getInstance().trackSentencesClick("没听懂")
        } else if (currentStep == LearnStep.KNOWN) {
            setCurrentStep(LearnStep.PLAY_AGAIN)
            ListenTracker.getInstance().trackSentencesClick("再听")
        } else if (currentStep == LearnStep.UNKNOWN) {
            setCurrentStep(LearnStep.UNKNOWN_AGAIN)
        } else if (currentStep == LearnStep.UNKNOWN_AGAIN) {
            setCurrentStep(LearnStep.PLAY_AGAIN)
        } else if (currentStep == LearnStep.PLAY_AGAIN) {
            setCurrentStep(LearnStep.PLAY_AGAIN)
            ListenTracker.getInstance().trackSentencesClick("再听")
        }
    }

    /**
     * Moving into KNOWN turns dictation on and leaving toward NEXT or CHECK turns it off;
     * vibration marks only the moves into KNOWN.
     */
    private fun handleRightClick() {
        binding.unknownGuide.visibility = GONE
        if (currentStep == LearnStep.INIT) {
            viewModel.setDictation(true)
            setCurrentStep(LearnStep.KNOWN)
            ListenTracker.getInstance().trackSentencesClick("听懂了")
            vibrate()
        } else if (currentStep == LearnStep.KNOWN) {
            viewModel.setDictation(false)
            // The next-sentence click is tracked only outside checkMode.
            val next = if (checkMode) {
                LearnStep.CHECK
            } else {
                ListenTracker.getInstance().trackSentencesClick("下一句")
                LearnStep.NEXT
            }
            setCurrentStep(next)
        } else if (currentStep == LearnStep.UNKNOWN) {
            viewModel.setDictation(true)
            setCurrentStep(LearnStep.KNOWN)
            vibrate()
        } else if (currentStep == LearnStep.UNKNOWN_AGAIN) {
            viewModel.setDictation(false)
            val next = if (checkMode) LearnStep.CHECK else LearnStep.NEXT
            setCurrentStep(next)
        } else if (currentStep == LearnStep.PLAY_AGAIN) {
            viewModel.setDictation(false)
            val next = if (checkMode) LearnStep.CHECK else LearnStep.NEXT
            setCurrentStep(next)
        }
    }

    /**
     * API 31+ gets the vibrator from VibratorManager and older versions use the Vibrator service,
     * returning if it is missing. API 29+ plays the predefined click, API 26–28 a 100 ms one-shot,
     * and older versions the deprecated 100 ms call.
     */
    private fun vibrate() {
        val vibrator: Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = ContextCompat.getSystemService(
                context,
                VibratorManager::class.java
            ) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            vibrator = ContextCompat.getSystemService(
                context,
                Vibrator::class.java
            ) ?: return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrator.vibrate(
                    VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                )
            } else {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(100)
        }
    }

    /**
     * currentStep is assigned before applyStep, so a nested setCurrentStep made from inside
     * applyStep leaves the nested step as the current one.
     */
    private fun setCurrentStep(step: LearnStep) {
        currentStep = step
        applyStep(step)
    }

    private fun applyStep(step: LearnStep) {
        when (step) {
            // Both buttons are hidden here and only reappear when listenFlagData emits false.
            LearnStep.INIT -> {
                binding.leftBtn.text = "没听懂"
                binding.rightBtn.text = "听懂了"
                binding.leftBtn.visibility = GONE
                binding.rightBtn.visibility = GONE
                binding.llAudioBtns.visibility = GONE
                binding.tvScore.visibility = GONE
                binding.tvMy.visibility = GONE
                viewModel.setLearnStatus(DetailViewModel.LearnStatus.PART_LISTEN)
            }

            // Reveals the translation and any stored recording, then unmarks the sentence so word
            // spans become tappable.
            LearnStep.KNOWN -> {
                binding.tvTranslate.visibility = View.VISIBLE
                restoreUserRecording()
                renderer.markedUnknown = false
                binding.sentence.redraw();
                binding.leftBtn.text = "重听"
                if (checkMode) {
                    binding.rightBtn.text = "检验成果"
                } else {
                    binding.rightBtn.text = "下一句"
                }
                viewModel.setLearnStatus(DetailViewModel.LearnStatus.KNOW)
            }

            // Only the left label changes; the right button keeps its INIT label, which still
            // leads to KNOWN.
            LearnStep.UNKNOWN -> {
                binding.leftBtn.text = "没听懂"
                binding.tvTranslate.visibility = View.GONE
                if (!renderer.markedUnknown) {
                    renderer.markedUnknown = true
                    binding.sentence.redraw();
                }
                viewModel.setPartListenFlag(true)
                viewModel.setLearnStatus(DetailViewModel.LearnStatus.UNKNOWN)
            }

            // Clears the highlight together with the unknown mark, redrawing only if the sentence
            // was still marked.
            LearnStep.UNKNOWN_AGAIN -> {
                binding.leftBtn.text = "重听"
                binding.tvTranslate.visibility = View.VISIBLE
                restoreUserRecording()
                if (checkMode) {
                    binding.rightBtn.text = "检验成果"
                } else {
                    binding.rightBtn.text = "下一句"
                }
                if (renderer.markedUnknown) {
                    renderer.highlightIndex = -1
                    renderer.markedUnknown = false
                    binding.sentence.redraw();
                }
                viewModel.setPartListenFlag(true)
            }

            // The highlight is reset without a redraw and the labels stay the same, so the view
            // changes on the next highlight update.
            LearnStep.PLAY_AGAIN -> {
                renderer.highlightIndex = -1
                viewModel.setCollected(true)
            }

            // In checkMode this falls back to KNOWN through setCurrentStep, so currentStep ends as
            // KNOWN.
            LearnStep.NEXT -> {
                if (!checkMode) {
                    viewModel.nextSentence()
                } else {
                    setCurrentStep(LearnStep.KNOWN);
                }
            }

            // The order is: advance the sentence, mark the status as finished, then notify the
            // host listener if one is set.
            LearnStep.CHECK -> {
                viewModel.nextSentence()
                viewModel.setLearnStatus(DetailViewModel.LearnStatus.FINISH)
                practiceListener?.onComplete()
            }

        }
    }

    /**
     * Stops playback and the speech session but releases neither; onDestroy does that.
     */
    fun onPause2() {
        stopAudio()
        speechHelper.stopWithReason("pause")
    }

    fun onDestroy() {
        audioPlayer.release()
        speechHelper.releaseEngine()
    }

    fun setPracticeListener(listener: PracticeListener) {
        this.practiceListener = listener
    }

    /**
     * Only GONE dismisses the word dialog; INVISIBLE leaves it open.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == GONE) {
            dialog.dismissDialog()
        }

    }

    companion object {
        private const val TAG = "PracticeView"
        private const val SHOW_TRIMMED_WORD = 32
    }

}
