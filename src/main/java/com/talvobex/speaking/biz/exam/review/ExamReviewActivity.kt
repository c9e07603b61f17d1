/*
 * Runs the screen where a user reviews an exam question by speaking answers, checking the
 * recognized text and sending it for translation or review, with an optional pronunciation-scoring
 * panel on top. A Stage field drives a small state machine: BOOT until the board reports it has
 * booted, then IDLE, RECORDING while speech-to-text listens, CHECK while the recognized text can
 * be edited and sent, and END once loading finishes. The runtime is supplied through setupRuntime;
 * until then most handlers return early. Speech-to-text events arrive through sttListener and
 * review results through reviewCallback, and each one moves the stage and updates buttons and
 * panels. SaveDialog is an inner dialog that asks for storage permission before saving or sharing.
 */
package com.talvobex.speaking.biz.exam.review

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.res2.ResourceIds
import app.res2.StringIds
import app.res2.StyleIds as ThemeStyleIds
import app.res2.ViewIds
import audio.AudioRequest
import app.res.StyleIds
import com.talvobex.speaking.base.BaseViewBindActivity
import com.talvobex.speaking.base.model.AsyncTaskTimeoutException
import com.talvobex.speaking.base.view.WordSelectionView
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.talvobex.speaking.biz.selvodex.speech.SpeechEngineImpl
import com.talvobex.speaking.biz.selvodex.speech.UserDirProvider
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.biz.exam.review.board.BoardView
import com.talvobex.speaking.biz.exam.review.board.ReviewMessageBoardImpl
import com.talvobex.speaking.biz.exam.review.board.WordsAudioPlayer
import com.talvobex.speaking.biz.partner.PartnerActivity
import com.talvobex.speaking.databinding.ActivityExamReviewBinding
import com.talvobex.speaking.databinding.DialogExamReviewSaveBinding
import com.talvobex.speaking.utils.DialogUtils
import com.talvobex.speaking.utils.TimeFormatter
import com.talvobex.speaking.utils.isWithoutPhone
import com.solvilix.base.http.Model
import com.solvilix.base.http.resp.v3.ErrorBody
import com.solvilix.base.http.resp.v3.RespException
import com.solvilix.biz.common.utils.KeyboardUtils
import review.ReviewView
import app.login.LoginNavigator
import app.login.PromptDialog
import prefs.PrefStore
import app.registry.ObjectRegistry
import review.state.ReviewState
import tracking.EventTracker
import user.api.UserApi

class ExamReviewActivity : BaseViewBindActivity<ActivityExamReviewBinding>(), ReviewView {

    /**
     * Trace name read from the "name" extra; testType returns it with a non-null assertion for
     * analytics events.
     */
    private var name: String? = null
    private var board: BoardView? = null
    private var runtime: ReviewRuntime? = null
    private var saveDialog: SaveDialog? = null
    private var loginDialog: PromptDialog? = null
    private var wordSelectionView: WordSelectionView? = null
    /**
     * True while the scoring panel is open; exitSpeak and onBackPressed check it so closing
     * happens at most once per opening.
     */
    private var speakActive = false
    private var speakContent: String? = null
    private var aiAudio: AudioRequest? = null
    private var userAudio: AudioRequest? = null
    /**
     * Elapsed-realtime timestamp taken when scoring starts recording; timerTask measures the
     * remaining time from it.
     */
    private var recordStartTime = 0L
    private val reviewState = ReviewState()
    /**
     * Current screen stage; click handlers and stt callbacks check it before acting, so stale
     * events from an earlier stage are ignored.
     */
    private var stage = Stage.BOOT
    /**
     * Becomes false once the reference answer has been shown, and showIdle keeps the rhs button
     * disabled from then on.
     */
    private var rhsEnabled = true
    /**
     * Set by stt callbacks (true on start, error or a ZH result, false on end) so showIdle can
     * restore the control button to its last known state.
     */
    private var controlEnabled = true
    /**
     * Lazily built spinner that rotates the send icon around its own centre, one full turn per
     * 2000 ms, repeating until clearAnimation is called in showCheckContent or
     * reviewCallback.onResult.
     */
    private val checkSpinner by lazy {
        RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, .5F,
                Animation.RELATIVE_TO_SELF, .5F)
                .apply {
                    duration = 2000L
                    fillAfter = true
                    repeatCount = Animation.INFINITE
                }
    }
    /**
     * Sends one edit event per showing of the check text: it removes itself on the first change,
     * and showCheckContent attaches it again only after setting text in code, so that setText does
     * not count as an edit.
     */
    private val answerWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable) {
            EventTracker.getInstance().track("Listen_Pulsar_ContextEdit").send()
            binding.answerContent.removeTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
    private val timeFormatter = TimeFormatter()
    /**
     * One shared wave animation used for the user's replay button; the player listener starts it
     * and exitSpeak and onIdle stop it.
     */
    private val speakUserAnim by lazy {
        ContextCompat.getDrawable(this, ResourceIds.anim_ai_speak_wave_green_v2) as AnimationDrawable
    }
    /**
     * Countdown shown while the scoring engine records, with a limit of 180000 ms. It computes
     * whole seconds left, e.g. 45,500 ms after start gives (180000 - 45500) / 1000 = 134, then
     * posts itself again after one second. It stops rescheduling as soon as the runtime or engine
     * is missing or the engine is no longer recording.
     */
    private val timerTask: Runnable = object : Runnable {
        override fun run() {
            val rt = runtime ?: return
            val speech = rt.speechEngine() ?: return
            if (!speech.isRecording()) return
            val sec = (180000L - (SystemClock.elapsedRealtime() - recordStartTime)) / 1000
            binding.containerSpeak.containerRecording.timeline.text =
                timeFormatter.format("离结束录音还有 %d 秒", sec)
            binding.containerSpeak.containerRecording.timeline.postDelayed(this, 1000L)
        }
    }

    /**
     * Reads the question JSON and trace name from the intent and finishes at once when the JSON is
     * null or empty. The board is built from the parsed question before any binding, since later
     * steps call into it. Controls start disabled so nothing reacts before the runtime exists, and
     * enterBoot then checks the microphone permission.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val questionJson = intent.getStringExtra("question")
        if (TextUtils.isEmpty(questionJson)) {
            finish()
            return
        }
        name = intent.getStringExtra("name")
        val question = Model.fromJson(questionJson, ExamApi.Question::class.java)
        board = ReviewMessageBoardImpl(this, binding, question!!)
        // Both the parsed question and its topic are asserted non-null here, so a question without
        // a topic throws.
        binding.title.text = question.topic!!.getTitleCnWithoutEmoji()
        bindSettings()
        disableControls()
        bindRecordingButtons()
        bindDrop()
        bindEndButtons()
        bindSpeakPanel()
        enterBoot()
    }

    /**
     * Registers sttListener on the runtime's stt engine and waits for the board to finish booting;
     * only then does the screen go IDLE and run onReady, in that order, so onReady sees enabled
     * buttons.
     */
    override fun setupRuntime(runtime: ReviewRuntime, onReady: (() -> Unit)?) {
        this.runtime = runtime
        runtime.stt().addListener(sttListener)
        board?.setOnBootListener {
            showIdle()
            onReady?.invoke()
        }
    }

    override fun getRuntime(): ReviewRuntime? = runtime

    override fun getReviewState(): ReviewState {
        return reviewState
    }

    override fun findToolbarById(): Toolbar {
        return findViewById(ViewIds.toolbar)!!
    }

    /**
     * Puts the screen back into BOOT with all three buttons detached and disabled; the control
     * button is also dimmed. Without the microphone permission it shows an explanation whose
     * confirm button requests it under REQ_AUDIO_BOOT, and the answer comes back to
     * startRecordingIfPermitted. With the permission the board starts listening right away. It
     * also runs again after the partner picker returns OK.
     */
    private fun enterBoot() {
        stage = Stage.BOOT
        showOnly(binding.recContainer)
        binding.lhsBtn.setOnClickListener(null)
        binding.lhsBtn.isEnabled = false
        binding.controlBtn.setOnClickListener(null)
        binding.controlBtn.alpha = .6F
        binding.controlBtn.isEnabled = false
        binding.rhsBtn.setOnClickListener(null)
        binding.rhsBtn.isEnabled = false
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlert(this, StringIds.talvobex_listen_request_audio_permission_desc,
                object : DialogUtils.ConfirmListener {
                    override fun onClick() {
                        ActivityCompat.requestPermissions(
                            this@ExamReviewActivity,
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            REQ_AUDIO_BOOT
                        )
                    }
                })
        } else {
            board!!.startListening()
        }
    }

    /**
     * Enables lhs unconditionally, while rhs and control follow their saved flags, so a used
     * reference answer or an ended stt session stays disabled.
     */
    private fun showIdle() {
        stage = Stage.IDLE
        showOnly(binding.recContainer)
        setButtonEnabled(binding.lhsBtn, true)
        setButtonEnabled(binding.rhsBtn, rhsEnabled)
        setButtonEnabled(binding.controlBtn, controlEnabled)
    }

    /**
     * The words player's queue is cleared and playback stopped first, so board audio does not play
     * over the recording. The stop button's listener is bound again because it detaches itself
     * after one use. Recognition is limited to 180000 ms, and its results arrive through
     * sttListener.
     */
    private fun startRecording() {
        stage = Stage.RECORDING
        showOnly(binding.recordingContainer)
        bindRecordingButtons()
        val rt = runtime!!
        rt.wordsPlayer().clearQueue()
        rt.wordsPlayer().stop("enter_recording_mode")
        binding.recordingIndicator.imageAssetsFolder = "assets/talvobex_speak/"
        binding.recordingIndicator.setAnimation("talvobex_speak/recording.json")
        binding.recordingIndicator.playAnimation()
        rt.stt().start(SttEngine.RecognizeRequest(180000L))
    }

    /**
     * Cancels the stt session before returning to IDLE so that no late result moves the stage to
     * CHECK.
     */
    private fun cancelRecording() {
        runtime?.stt()?.cancel("cancel by user")
        showIdle()
    }

    /**
     * The recording animation is cancelled before the check panel is shown with the recognized
     * text and a send icon chosen by review type.
     */
    private fun showCheck(content: String, type: ReviewType) {
        stage = Stage.CHECK
        binding.recordingIndicator.cancelAnimation()
        showOnly(binding.checkContainer)
        showCheckContent(content, type)
    }

    /**
     * Cancels both the stt session and any pending review request, so that neither callback can
     * change the panel after the screen is back in IDLE.
     */
    private fun dropCheck() {
        runtime?.stt()?.cancel("CheckMode.drop")
        runtime?.reviewPresenter()?.cancel()
        board?.stopListening()
        showIdle()
    }

    /**
     * Entered from hideLoading once the review presenter's loading ends.
     */
    private fun showEnd() {
        stage = Stage.END
        showOnly(binding.endContainer)
        // hasNext() true shows "next" and hides "exit", and false does the reverse. This mapping
        // is the one the code applies.
        if (runtime?.hasNext() == true) {
            binding.next.visibility = View.VISIBLE
            binding.exit.visibility = View.GONE
        } else {
            binding.next.visibility = View.GONE
            binding.exit.visibility = View.VISIBLE
        }
    }

    /**
     * Of contentContainer's direct children, only the one identical to the given view stays
     * visible; a view that is not a direct child leaves all of them hidden.
     */
    private fun showOnly(visible: View) {
        for (i in 0 until binding.contentContainer.childCount) {
            val child = binding.contentContainer.getChildAt(i)
            child.visibility = if (child === visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Hides the end panel and disables the buttons while the board is cleared. Stage is left at
     * END here, so controlClickListener ignores taps until something else calls showIdle.
     */
    private fun goNextQuestion() {
        binding.endContainer.visibility = View.GONE
        binding.recContainer.visibility = View.VISIBLE
        binding.lhsBtn.setOnClickListener(null)
        binding.lhsBtn.isEnabled = false
        binding.controlBtn.setOnClickListener(null)
        binding.controlBtn.alpha = .6F
        binding.rhsBtn.setOnClickListener(null)
        binding.rhsBtn.isEnabled = false
        board?.clearBoard()
    }

    /**
     * One listener shared by all three buttons; it tells them apart by view identity and acts only
     * in IDLE with a runtime present. The control button records English and the lhs button
     * Chinese, both refused with a toast for a forbidden account. The rhs button shows the
     * reference answer once and then stays disabled.
     */
    private val controlClickListener = View.OnClickListener {
        if (stage != Stage.IDLE) return@OnClickListener
        val rt = runtime ?: return@OnClickListener
        when (it) {
            binding.controlBtn -> {
                if (rt.account().isForbidden) {
                    showToast("账号有严重违规行为，禁止使用本功能。")
                    return@OnClickListener
                }
                EventTracker.getInstance().track("Listen_Pulsar_MicroClick")
                    .put("audio_type", "英文").send()
                rt.stt().reviewType = ReviewType.EN
                startRecording()
            }
            binding.rhsBtn -> {
                EventTracker.getInstance().track("Listen_Pulsar_PGCanswerClick").send()
                rhsEnabled = false
                setButtonEnabled(binding.rhsBtn, false)
                board?.showReferenceAnswer()
            }
            binding.lhsBtn -> {
                if (rt.account().isForbidden) {
                    showToast("账号有严重违规行为，禁止使用本功能。")
                    return@OnClickListener
                }
                EventTracker.getInstance().track("Listen_Pulsar_MicroClick")
                    .put("audio_type", "中文").send()
                rt.stt().reviewType = ReviewType.ZH
                startRecording()
            }
        }
    }

    /**
     * Maps stt engine events onto the stage machine. Each event first updates controlEnabled and,
     * only when idle, the control button, then acts on the current stage.
     */
    private val sttListener = object : SttEngine.SttEngineListener {

        override fun onStart(
            engine: SttEngine,
            request: SttEngine.RecognizeRequest,
            inputType: ReviewType
        ) {
            controlEnabled = true
            if (stage == Stage.IDLE) {
                setButtonEnabled(binding.controlBtn, true)
            }
            // Once recording has really started, the board stops listening so its audio does not
            // mix with the user's speech.
            if (stage == Stage.RECORDING) {
                board?.stopListening()
            }
        }

        // A ZH result re-enables the control button, while EN results leave it as it was. A result
        // during RECORDING shows the timer for the recorded audio and moves to CHECK; a later
        // result during CHECK only replaces the editable text.
        override fun onResult(
            engine: SttEngine,
            request: SttEngine.RecognizeRequest,
            result: SttEngine.RecognitionResult,
            inputType: ReviewType
        ) {
            if (inputType == ReviewType.ZH) {
                controlEnabled = true
                if (stage == Stage.IDLE) {
                    setButtonEnabled(binding.controlBtn, true)
                }
            }
            when (stage) {
                Stage.RECORDING -> {
                    board?.showTimer(result.audio, result.durationMs)
                    showCheck(result.text, inputType)
                }
                Stage.CHECK -> {
                    showCheckContent(result.text, inputType)
                }
                else -> {}
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onProgress(
            engine: SttEngine,
            request: SttEngine.RecognizeRequest,
            timeLeft: Long,
            timeOfSpeaking: Long,
            type: ReviewType
        ) {
            if (stage != Stage.RECORDING) return
            // Shows whole seconds left, e.g. timeLeft 42,900 ms shows 42.
            binding.recCountdownIndicator.text = "本句对话剩余 ${timeLeft / 1000} 秒"
        }

        // An error while recording or checking shows the engine message as a toast and returns to
        // IDLE; in other stages only the control button state changes.
        override fun onError(
            engine: SttEngine,
            request: SttEngine.RecognizeRequest,
            msg: String,
            inputType: ReviewType
        ) {
            controlEnabled = true
            if (stage == Stage.IDLE) {
                setButtonEnabled(binding.controlBtn, true)
            }
            when (stage) {
                Stage.RECORDING, Stage.CHECK -> {
                    board?.stopListening()
                    showToast(msg)
                    showIdle()
                }
                else -> {}
            }
        }

        // When the session ends, controlEnabled becomes false. An English recording resumes the
        // board, and in CHECK the send panel is locked in its waiting state until the next result
        // calls showCheckContent.
        override fun onEnd(
            engine: SttEngine,
            request: SttEngine.RecognizeRequest,
            inputType: ReviewType
        ) {
            controlEnabled = false
            if (stage == Stage.IDLE) {
                setButtonEnabled(binding.controlBtn, false)
            }
            when (stage) {
                Stage.RECORDING -> {
                    if (engine.reviewType == ReviewType.EN) {
                        board?.resume()
                    }
                }
                Stage.CHECK -> {
                    resetCheckPanel()
                }
                else -> {}
            }
        }

        // If the engine reports a direct start while recording, the screen returns to IDLE and
        // asks the user to bind a phone number.
        override fun onDirectStart(
            engine: SttEngine,
            request: SttEngine.RecognizeRequest,
            inputType: ReviewType
        ) {
            if (stage == Stage.RECORDING) {
                board?.stopListening()
                showIdle()
                showBindPhoneDialog()
            }
        }
    }

    /**
     * Enabling attaches the shared controlClickListener and full opacity. Disabling removes the
     * listener, but only the control button is dimmed to 0.6, so lhs and rhs keep their current
     * alpha.
     */
    private fun setButtonEnabled(btn: View, enabled: Boolean) {
        if (enabled) {
            btn.setOnClickListener(controlClickListener)
            btn.alpha = 1F
            btn.isEnabled = true
        } else {
            btn.setOnClickListener(null)
            btn.isEnabled = false
            if (btn === binding.controlBtn) {
                btn.alpha = .6F
            }
        }
    }

    private fun disableControls() {
        setButtonEnabled(binding.lhsBtn, false)
        setButtonEnabled(binding.rhsBtn, false)
        setButtonEnabled(binding.controlBtn, false)
    }

    /**
     * The auto-render icon is set from the stored preference (default false) so that it matches
     * the setting that toggleAutoRender later flips; both menu actions close the settings panel
     * after running.
     */
    private fun bindSettings() {
        binding.settings.setOnClickListener {
            toggleSettings()
        }
        binding.switchPartnerLabelBtn.setOnClickListener {
            openPartnerPicker()
            binding.containerSettings.visibility = View.GONE
        }
        binding.autoRenderFirstEnMsgSwitch.setOnClickListener {
            toggleAutoRender()
            binding.containerSettings.visibility = View.GONE
        }
        val enabled = PrefStore.getBoolean(this, AUTO_RENDER_FIRST_ENG_MSG_KEY, false)
        binding.autoRenderFirstEnMsgSwitch.setImageResource(
            if (enabled) ResourceIds.icon_auto_render_first_en_msg_switch_enable
            else ResourceIds.icon_auto_render_first_en_msg_switch_disable
        )
    }

    /**
     * Opens the partner picker; an OK result under REQ_PARTNER boots the screen again through
     * enterBoot.
     */
    fun openPartnerPicker() {
        startActivityForResult(PartnerActivity.createIntent(context), REQ_PARTNER)
    }

    /**
     * Reads the current value, stores its inverse and shows the icon for the new value; the
     * default before any write is false.
     */
    private fun toggleAutoRender() {
        val enabled = PrefStore.getBoolean(this, AUTO_RENDER_FIRST_ENG_MSG_KEY, false)
        val toggle = !enabled
        binding.autoRenderFirstEnMsgSwitch.setImageResource(
            if (toggle) ResourceIds.icon_auto_render_first_en_msg_switch_enable
            else ResourceIds.icon_auto_render_first_en_msg_switch_disable
        )
        PrefStore.putBoolean(this, AUTO_RENDER_FIRST_ENG_MSG_KEY, toggle)
    }

    private fun toggleSettings() {
        binding.containerSettings.visibility =
            if (binding.containerSettings.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * Stop ends the current stt recording normally, so that its result still arrives, while cancel
     * drops it and goes straight to IDLE.
     */
    private fun bindRecordingButtons() {
        binding.stop.setOnClickListener {
            if (stage != Stage.RECORDING) return@setOnClickListener
            runtime?.stt()?.stop("stop by user")
            // Detaches itself so that one recording can be stopped only once. startRecording
            // restores the listener for the next recording.
            it.setOnClickListener(null)
        }
        binding.cancel.setOnClickListener {
            if (stage == Stage.RECORDING) {
                cancelRecording()
            }
        }
    }

    /**
     * Initial drop binding; showCheckContent and resetCheckPanel later replace or remove this
     * listener.
     */
    private fun bindDrop() {
        binding.drop.setOnClickListener {
            if (stage == Stage.CHECK) {
                dropCheck()
            }
        }
    }

    /**
     * All end-panel buttons act only in END. Redo and next send an analytics event with the trace
     * name, topic title and question id before acting, and exit finishes the activity.
     */
    private fun bindEndButtons() {
        binding.reborn.setOnClickListener {
            if (stage != Stage.END) return@setOnClickListener
            val rt = runtime ?: return@setOnClickListener
            val event = EventTracker.getInstance().track("Listen_Pulsar_ReDoQuestionClick")
                .put("test_type", testType())
            val topic = rt.currentQuestion().topic!!
            event.put("topic_name", topic.titleCn)
                .put("question_id", rt.currentQuestion().id)
                .send()
            board?.startListening()
        }
        binding.save.setOnClickListener {
            if (stage != Stage.END) return@setOnClickListener
            EventTracker.getInstance().track("Listen_Pulsar_GenerateQANoteClick").send()
            showSaveDialog()
        }
        binding.next.setOnClickListener {
            if (stage != Stage.END) return@setOnClickListener
            val rt = runtime ?: return@setOnClickListener
            val event = EventTracker.getInstance().track("Listen_Pulsar_NextQuestionClick")
                .put("test_type", testType())
            val topic = rt.currentQuestion().topic!!
            event.put("topic_name", topic.titleCn)
                .put("question_id", rt.currentQuestion().id)
                .send()
            goNextQuestion()
        }
        binding.exit.setOnClickListener {
            if (stage == Stage.END) {
                finish()
            }
        }
    }

    /**
     * Tapping the panel background or the close button exits scoring. The AI button passes aiAudio
     * even if it is null, while the user button plays only once a recording result has set
     * userAudio.
     */
    private fun bindSpeakPanel() {
        binding.containerSpeak.root.setOnClickListener { exitSpeak() }
        binding.containerSpeak.close.setOnClickListener { exitSpeak() }
        binding.containerSpeak.containerIdle.startRec.setOnClickListener { startSpeakRecording() }
        binding.containerSpeak.containerIdle.ai.setOnClickListener {
            runtime?.wordsPlayer()?.play("ai speak", aiAudio, 1.0F)
        }
        binding.containerSpeak.containerIdle.user.setOnClickListener {
            val audio = userAudio
            if (audio != null) {
                runtime?.wordsPlayer()?.play("user speak", audio, 1.0F)
            }
        }
        binding.containerSpeak.containerRecording.stopRec.setOnClickListener { stopSpeakRecording() }
        binding.containerSpeak.containerRecording.loading.imageAssetsFolder = "assets/ai_speak/"
        binding.containerSpeak.containerRecording.loading.setAnimation("ai_speak/record.json")
        binding.containerSpeak.containerLoading.loading.imageAssetsFolder = "assets/ai_speak/"
        binding.containerSpeak.containerLoading.loading.setAnimation("ai_speak/loading.json")
        binding.containerSpeak.content.movementMethod = ScrollingMovementMethod.getInstance()
    }

    /**
     * Re-enables drop and send for the given text. The watcher is removed before setText and added
     * again after it, so only edits by the user are tracked. The send click captures this call's
     * type, so a later ZH result changes what send does.
     */
    private fun showCheckContent(content: String, type: ReviewType) {
        binding.drop.setOnClickListener { onCheckDropClick(it) }
        binding.drop.alpha = 1F
        binding.answerContent.removeTextChangedListener(answerWatcher)
        binding.answerContent.setText(content)
        binding.answerContent.addTextChangedListener(answerWatcher)
        binding.send.clearAnimation()
        binding.send.setImageResource(
            if (type == ReviewType.EN) ResourceIds.btn_exam_review_send
            else ResourceIds.btn_exam_review_translate
        )
        binding.send.setOnClickListener { onCheckSendClick(type, it) }
    }

    /**
     * Leaves the check panel waiting: drop and send are disabled, the text is cleared and the send
     * icon spins until a new result or review callback resets it.
     */
    private fun resetCheckPanel() {
        binding.drop.setOnClickListener(null)
        binding.send.setOnClickListener(null)
        binding.drop.alpha = .6F
        binding.answerContent.setText("")
        binding.csaIndicator.setTextColor(Color.WHITE)
        binding.csaIndicator.text = "以上内容将经过审核后展示"
        binding.send.setImageResource(ResourceIds.btn_exam_review_check_content)
        binding.send.startAnimation(checkSpinner)
    }

    /**
     * Sends the text as currently edited, not the original recognition, with the fixed scene
     * string "ielts"; the result arrives through reviewCallback.
     */
    private fun onCheckSendClick(type: ReviewType, view: View) {
        if (stage != Stage.CHECK) return
        val rt = runtime ?: return
        rt.reviewPresenter().loadTranslation(
            rt,
            "ielts",
            binding.answerContent.text.toString(),
            type,
            reviewCallback
        )
    }

    private fun onCheckDropClick(view: View) {
        if (stage == Stage.CHECK) {
            dropCheck()
        }
    }

    /**
     * Handles the outcome of loadTranslation: onStart locks send with the spinner, onResult posts
     * the message to the board and returns to IDLE, and the error callback shows a reason and
     * restores the editable text.
     */
    private val reviewCallback = object : ReviewPresenter.ReviewCallback {

        override fun onStart(content: String, reviewType: ReviewType) {
            binding.csaIndicator.setTextColor(Color.WHITE)
            binding.csaIndicator.text = "以上内容将经过审核后展示"
            binding.send.setOnClickListener(null)
            binding.send.setImageResource(ResourceIds.btn_exam_review_check_content)
            binding.send.startAnimation(checkSpinner)
        }

        // English input becomes a board message and Chinese input a hint, and any other type posts
        // nothing. In every case the keyboard is hidden and the screen returns to IDLE.
        override fun onResult(enMessage: String, cnMessage: String, reviewType: ReviewType) {
            binding.send.setImageResource(ResourceIds.btn_exam_review_send)
            binding.send.clearAnimation()
            KeyboardUtils.hideKeyboard(binding.answerContent)
            when (reviewType) {
                ReviewType.EN -> board?.showMessage(enMessage, cnMessage)
                ReviewType.ZH -> board?.showHint(enMessage, cnMessage)
                else -> {
                }
            }
            binding.checkContainer.visibility = View.GONE
            showIdle()
        }

        // The error text is chosen in order: a fixed busy message for a timeout, the server's
        // ErrorBody message for a RespException that carries one, otherwise the throwable's own
        // message, which may be null. The original text is shown again so the user can edit and
        // resend it.
        override fun onError2(
            originMessage: String,
            reviewType: ReviewType,
            throwable: Throwable?
        ) {
            var text: String? = throwable?.message
            if (throwable is AsyncTaskTimeoutException) {
                text = "当前请求量过大，请稍后再试"
            } else if (throwable is RespException) {
                val errorBody: ErrorBody? = throwable.errorBody
                if (errorBody != null) {
                    text = errorBody.message
                }
            }
            binding.csaIndicator.setTextColor(-0xc4d0)
            binding.csaIndicator.text = text
            showCheckContent(originMessage, reviewType)
        }
    }

    /**
     * showTitle and onFinish form a pair: one shows the progress dialog with the message and the
     * other dismisses it.
     */
    override fun showTitle(msg: String) {
        showProgressDialog(msg)
    }

    /**
     * The speech engine is created at most once per runtime and muted when the user has no phone.
     * Board playback and stt are stopped before the panel opens so that only scoring audio runs.
     * The player listener added here is removed in exitSpeak.
     */
    private fun enterSpeak() {
        val rt = runtime ?: return
        if (rt.speechEngine() == null) {
            val engine = SpeechEngineImpl(this, UserDirProvider(this, "talvobex_speak"))
            engine.setMuted(rt.user().isWithoutPhone)
            rt.attachSpeechEngine(engine)
        }
        speakActive = true
        binding.containerSpeak.containerIdle.root.visibility = View.VISIBLE
        binding.containerSpeak.containerLoading.root.visibility = View.GONE
        binding.containerSpeak.containerRecording.root.visibility = View.GONE
        binding.containerSpeak.containerIdle.user.setImageResource(ResourceIds.icon_talvobex_speak_dialog_user_disable)
        binding.containerSpeak.content.text = speakContent
        binding.containerSpeak.score.visibility = View.INVISIBLE
        rt.wordsPlayer().stop("enter speak")
        rt.stt().cancel("enter speak", true)
        rt.wordsPlayer().addListener(boardPlayerListener)
        binding.containerSpeak.root.visibility = View.VISIBLE
    }

    /**
     * Clears the audio and text handed over by showResult, detaches the player listener and stops
     * playback, so the next showResult starts from a clean panel.
     */
    private fun exitSpeak() {
        if (!speakActive) return
        speakActive = false
        speakUserAnim.stop()
        userAudio = null
        aiAudio = null
        speakContent = null
        runtime?.wordsPlayer()?.removeListener(boardPlayerListener)
        runtime?.wordsPlayer()?.stop("exit speak")
        runtime?.speechEngine()?.setLanguage("exit")
        binding.containerSpeak.root.visibility = View.GONE
    }

    /**
     * Relies on enterSpeak having created the engine and on showResult having set speakContent;
     * both are asserted non-null. Recognition is limited to 180,000 ms, and progress arrives
     * through speechListener.
     */
    private fun startSpeakRecording() {
        val rt = runtime ?: return
        rt.wordsPlayer().stop("start rec")
        val speech = rt.speechEngine()!!
        val content = speakContent!!
        speech.recognize(
            ISpeechEngine.RecognitionRequest(content, 180_000L, listener = speechListener)
        )
    }

    /**
     * Switches to the loading subpanel and stops the countdown; the idle subpanel returns when
     * speechListener receives a result, end or error and calls onSpeechReady.
     */
    private fun stopSpeakRecording() {
        binding.containerSpeak.containerIdle.root.visibility = View.GONE
        binding.containerSpeak.containerLoading.root.visibility = View.VISIBLE
        binding.containerSpeak.containerRecording.root.visibility = View.GONE
        binding.containerSpeak.containerRecording.loading.pauseAnimation()
        binding.containerSpeak.containerLoading.loading.playAnimation()
        binding.containerSpeak.containerRecording.timeline.removeCallbacks(timerTask)
        runtime?.speechEngine()?.setLanguage("manual")
    }

    /**
     * A modal dialog that back and outside taps cannot dismiss. Binding opens the user module's
     * screen under REQ_BIND_PHONE, and cancel only closes the dialog.
     */
    fun showBindPhoneDialog() {
        val dialog = AlertDialog.Builder(this, StyleIds.SolvilixBase_AlertDialog)
            .setMessage("根据相关法律法规，需要完成手机号实名验证后可使用AI对话、评论等功能，感谢你的理解和配合。")
            .setPositiveButton("绑定手机") { _, _ ->
                startActivityForResult(
                    ObjectRegistry.getInstance().get(UserApi::class.java).createMainIntent(this),
                    REQ_BIND_PHONE
                )
            }
            .setNegativeButton("取消") { _, _ -> }
            .create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Common reset for every terminal scoring event: the idle subpanel is visible again, both
     * animations are paused and the countdown stops rescheduling.
     */
    private fun onSpeechReady() {
        binding.containerSpeak.containerIdle.root.visibility = View.VISIBLE
        binding.containerSpeak.containerLoading.root.visibility = View.GONE
        binding.containerSpeak.containerRecording.root.visibility = View.GONE
        binding.containerSpeak.containerRecording.loading.pauseAnimation()
        binding.containerSpeak.containerLoading.loading.pauseAnimation()
        binding.containerSpeak.containerRecording.timeline.removeCallbacks(timerTask)
    }

    /**
     * The dialog is created once and reused, so its state lasts across showings.
     */
    private fun showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = SaveDialog(this)
        }
        saveDialog!!.show()
    }

    /**
     * Permission callback for the boot request. A denial shows a toast, finishes the screen and
     * records the reason, while a grant starts board listening as enterBoot does.
     */
    private fun startRecordingIfPermitted() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(StringIds.not_grant_record_permission), Toast.LENGTH_SHORT)
                .show()
            finish()
            EventTracker.getInstance().track("Listen_UnableRecord")
                .put("reason", "拒绝授权").send()
            return
        }
        board?.startListening()
    }

    fun testType(): String = name!!

    /**
     * Animates the user's replay button only when the playing request equals userAudio; a loading
     * state counts as playing so the wave starts before sound does.
     */
    private val boardPlayerListener = object : WordsAudioPlayer.PlayerListener {

        override fun onIdle(audio: AudioRequest?) {
            speakUserAnim.stop()
        }

        override fun onLoading(audio: AudioRequest?) {
            onPlaying(audio)
        }

        override fun onPlaying(audio: AudioRequest?) {
            if (audio == userAudio) {
                binding.containerSpeak.containerIdle.user.setImageDrawable(speakUserAnim)
                speakUserAnim.start()
            }
        }
    }

    /**
     * Drives the scoring subpanels. onStart2 shows the recording view and starts the countdown,
     * and every other event returns to idle through onSpeechReady.
     */
    private val speechListener = object : ISpeechEngine.Listener {

        override fun onStart2(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
            binding.containerSpeak.containerIdle.root.visibility = View.GONE
            binding.containerSpeak.containerLoading.root.visibility = View.GONE
            binding.containerSpeak.containerRecording.root.visibility = View.VISIBLE
            recordStartTime = SystemClock.elapsedRealtime()
            binding.containerSpeak.containerRecording.timeline.text = ""
            binding.containerSpeak.containerRecording.timeline.postDelayed(timerTask, 1000L)
            binding.containerSpeak.containerRecording.loading.playAnimation()
        }

        override fun onRecognitionResult(
            engine: ISpeechEngine,
            request: ISpeechEngine.RecognitionRequest,
            result: ISpeechEngine.SpeechResult
        ) {
            onSpeechReady()
            // Keeps the recorded audio so the user button can replay it; the highlighted sentence
            // uses the same tint as a low score.
            userAudio = result.audio
            // scores below 60 are tinted red, the rest green
            binding.containerSpeak.score.background.setTint(
                if (result.score < 60) -0x9faa else -0xd74160
            )
            binding.containerSpeak.score.visibility = View.VISIBLE
            binding.containerSpeak.score.text = result.score.toString()
            binding.containerSpeak.content.text = result.highlight(-0x9faa)
            binding.containerSpeak.containerIdle.user.setImageResource(
                ResourceIds.icon_ai_speak_sentence_speech_green_wave_2_v2
            )
        }

        // onReady returns the panel to idle and asks for phone binding.
        override fun onReady(engine: ISpeechEngine) {
            onSpeechReady()
            showBindPhoneDialog()
        }

        override fun onEnd(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
            onSpeechReady()
        }

        override fun onError3(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest, error: String) {
            onSpeechReady()
        }
    }

    /**
     * speakContent and aiAudio must be set before enterSpeak, because it shows speakContent on the
     * panel.
     */
    override fun showResult(content: String, audio: AudioRequest) {
        speakContent = content
        aiAudio = audio
        enterSpeak()
    }

    /**
     * Hides every content panel while the board renders its boot state; after that render, an
     * English recording starts directly.
     */
    override fun showLoading() {
        for (i in 0 until binding.contentContainer.childCount) {
            binding.contentContainer.getChildAt(i).visibility = View.GONE
        }
        board?.renderBoot {
            runtime?.stt()?.reviewType = ReviewType.EN
            startRecording()
        }
    }

    override fun hideLoading() {
        showEnd()
    }

    override fun showError(title: String) {
        supportActionBar?.title = title
    }

    /**
     * The login dialog is created lazily once. When a different selection view was active, its
     * selection is cleared first; the dialog's dismiss callback clears the new view's selection,
     * and the new view is then remembered.
     */
    override fun showWord(view: WordSelectionView, word: String) {
        if (loginDialog == null) {
            loginDialog = ObjectRegistry.getInstance().get(LoginNavigator::class.java)
                .createDialog(this)
        }
        if (wordSelectionView != null && wordSelectionView != view) {
            wordSelectionView?.clearSelection()
        }
        loginDialog!!.show(word) { dismissWordSelection(view, it) }
        wordSelectionView = view
    }

    private fun dismissWordSelection(view: WordSelectionView, dialog: PromptDialog) {
        view.clearSelection()
    }

    /**
     * Back closes the innermost active thing first: the scoring panel, then a running recording,
     * then a check whose recognition or review is still in progress, then the login dialog. Only
     * when none applies does it fall through to the default behaviour.
     */
    override fun onBackPressed() {
        when {
            speakActive -> {
                exitSpeak()
                return
            }
            stage == Stage.RECORDING && runtime?.stt()?.isRecording == true -> {
                cancelRecording()
                return
            }
            stage == Stage.CHECK && (
                runtime?.stt()?.isRecording == true
                || runtime?.reviewPresenter()?.isLoading == true
            ) -> {
                dropCheck()
                return
            }
        }
        if (loginDialog?.isShowing == true) {
            loginDialog?.dismiss()
            return
        }
        super.onBackPressed()
    }

    /**
     * Runtime and board are released and the login dialog dismissed before the superclass call,
     * while the activity still has its window.
     */
    override fun onDestroy() {
        runtime?.release()
        board?.release()
        loginDialog?.dismiss()
        super.onDestroy()
    }

    override fun onPause() {
        runtime?.pause()
        super.onPause()
    }

    override fun onFinish() {
        dismissProgressDialog()
    }

    /**
     * A partner picked with OK boots the screen again. After the phone-binding screen, stt
     * startImmediately is set to true when the result is not OK (with an event recorded) and to
     * false when it is OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_PARTNER -> {
                if (resultCode == Activity.RESULT_OK) {
                    enterBoot()
                }
                return
            }
            REQ_BIND_PHONE -> {
                if (resultCode != Activity.RESULT_OK) {
                    runtime?.stt()?.startImmediately = true
                    EventTracker.getInstance().track("Listen_UnableRecord")
                        .put("reason", "未绑定手机").send()
                } else {
                    runtime?.stt()?.startImmediately = false
                }
                return
            }
        }
    }

    /**
     * REQ_AUDIO_BOOT continues boot, while save and share codes are handed to the save dialog,
     * which checks the permission again itself.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQ_AUDIO_BOOT -> startRecordingIfPermitted()
            REQ_SHARE, REQ_SAVE -> saveDialog?.handlePermissionResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Bottom sheet offering save or share. Each action first ensures write-storage permission,
     * asking through an explanation dialog when needed, and then tells the board to act and
     * closes.
     */
    inner class SaveDialog(context: Context) :
        Dialog(context, ThemeStyleIds.Theme_Talvobex_BottomDialog) {

        fun onSaveGranted() {
            board?.pause()
            dismiss()
        }

        fun onShareGranted() {
            board?.renderShare()
            dismiss()
        }

        /**
         * Decides with checkSelfPermission instead of grantResults; when permission is still
         * missing it shows a toast and leaves the dialog open.
         */
        fun handlePermissionResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            when (requestCode) {
                REQ_SAVE -> {
                    if (ContextCompat.checkSelfPermission(
                            this@ExamReviewActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        showToast("未授予读写磁盘权限，无法继续操作")
                        return
                    }
                    onSaveGranted()
                }
                REQ_SHARE -> {
                    if (ContextCompat.checkSelfPermission(
                            this@ExamReviewActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        showToast("未授予读写磁盘权限，无法继续操作")
                        return
                    }
                    onShareGranted()
                }
            }
        }

        /**
         * The window is stretched to full width and pinned to the bottom. The local binding here
         * is the dialog's own layout, not the activity's binding.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val binding = DialogExamReviewSaveBinding.inflate(layoutInflater)
            setContentView(binding.root)
            window?.let { win ->
                win.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                win.setGravity(Gravity.BOTTOM)
            }
            val clickListener = View.OnClickListener {
                when (it) {
                    binding.cancel -> dismiss()
                    binding.save -> requestSave()
                    binding.share -> requestShare()
                }
            }
            binding.cancel.setOnClickListener(clickListener)
            binding.save.setOnClickListener(clickListener)
            binding.share.setOnClickListener(clickListener)
        }

        /**
         * Saves at once when permission is held; otherwise the explanation dialog's confirm
         * requests it under REQ_SAVE, and the answer returns through handlePermissionResult.
         */
        fun requestSave() {
            if (ContextCompat.checkSelfPermission(
                    this@ExamReviewActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                DialogUtils.showAlert(
                    this@ExamReviewActivity,
                    StringIds.talvobex_listen_request_write_permission_desc_save,
                    SavePermissionRequest()
                )
            } else {
                onSaveGranted()
            }
        }

        /**
         * Same flow as requestSave, but for sharing under REQ_SHARE.
         */
        fun requestShare() {
            if (ContextCompat.checkSelfPermission(
                    this@ExamReviewActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                DialogUtils.showAlert(
                    this@ExamReviewActivity,
                    StringIds.talvobex_listen_request_write_permission_desc_share,
                    SharePermissionRequest()
                )
            } else {
                onShareGranted()
            }
        }

        inner class SavePermissionRequest : DialogUtils.ConfirmListener {

            override fun onClick() {
                ActivityCompat.requestPermissions(
                    this@ExamReviewActivity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQ_SAVE
                )
            }
        }

        inner class SharePermissionRequest : DialogUtils.ConfirmListener {

            override fun onClick() {
                ActivityCompat.requestPermissions(
                    this@ExamReviewActivity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQ_SHARE
                )
            }
        }
    }

    companion object Launcher {
        /**
         * Preference key shared by bindSettings and toggleAutoRender.
         */
        private const val AUTO_RENDER_FIRST_ENG_MSG_KEY = "talvobex.lelts.first_msg_en_auto_render"

        // request codes for permission prompts and launched screens
        private const val REQ_AUDIO_BOOT = 256
        private const val REQ_PARTNER = 101
        private const val REQ_BIND_PHONE = 102
        private const val REQ_SHARE = 257
        private const val REQ_SAVE = 258

        /**
         * Builds the launch intent with the question serialized to JSON under "question" and the
         * trace name under "name", the two extras initData reads.
         */
        fun createIntent(
            context: Context,
            question: ExamApi.Question,
            traceName: String
        ): Intent {
            return Intent(context, ExamReviewActivity::class.java).apply {
                putExtra("question", Model.toJson(question))
                putExtra("name", traceName)
            }
        }
    }

    /**
     * Screen phases; handlers compare against these to drop events that belong to another phase.
     */
    private enum class Stage {

        BOOT,
        IDLE,
        RECORDING,
        CHECK,
        END,
    }

}
