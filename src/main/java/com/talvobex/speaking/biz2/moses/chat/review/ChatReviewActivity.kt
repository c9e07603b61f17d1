/*
 * Runs a spoken chat practice screen for one scene. It loads the scene by id, builds the message
 * board, and moves a single Stage value through boot, idle, recording, check, how-to-do, follow-me
 * evaluation and end, showing one bottom panel per stage. The board hands its session back through
 * setRuntime. After that, the speech listeners, the player listener and the review callback drive
 * the panels from recognition, scoring and translation results. currentToken links each recording
 * to its pending chat bubble, and recordingCallback decides which stage a finished recording leads
 * to. When a challenge id is passed in, the screen also tracks the challenge, reports completion
 * and checks for a paywall on the next challenge.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import user.api.UserApi
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import audio.AudioRequest
import app.res.StyleIds
import event.bus.BusUtils
import com.talvobex.speaking.base.SpeakingActivity
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.talvobex.speaking.biz.selvodex.speech.TencentSpeechEngine
import com.talvobex.speaking.biz.selvodex.speech.UserDirProvider
import com.talvobex.speaking.biz.exam.review.ReviewPresenter
import com.talvobex.speaking.biz.exam.review.ReviewType
import com.talvobex.speaking.biz.exam.review.SttEngine
import com.talvobex.speaking.biz.home.api.HomeApi
import com.talvobex.speaking.biz.partner.PartnerActivity
import com.talvobex.speaking.biz2.moses.chat.api.ChatApiHibayService
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.api.Phrase
import com.talvobex.speaking.biz2.moses.chat.review.board.ChatMessageBoardImpl
import com.talvobex.speaking.biz2.moses.chat.review.board.HowToDoRenderer
import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardHost
import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardTypes
import com.talvobex.speaking.biz2.moses.chat.review.board.TaskFinishedRenderer
import com.talvobex.speaking.biz2.moses.chat.review.cview.HowToCardLayout
import com.talvobex.speaking.biz2.moses.msg.LhsMessageRenderer
import com.talvobex.speaking.biz2.moses.runtime.ReviewModeHost
import com.talvobex.speaking.databinding.ActivityChatReview2Binding
import com.talvobex.speaking.utils.ErrorMessageUtils
import com.talvobex.speaking.utils.MediaUtils
import com.talvobex.speaking.utils.StringResUtils
import com.talvobex.speaking.utils.isWithoutPhone
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewTracker as Tracker
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.base.http.ktx.subscribeKt
import com.solvilix.base.http.resp.v3.RespException
import com.solvilix.biz.common.UserUtils as AccountCache
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.biz.common.utils.KeyboardUtils
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.lib.runtime.ui.Renderable
import com.solvilix.ui.cview.rv.ext.ItemAdapter as MsgAdapter
import dialog.ChallengeFinishedDialog
import dialog.ChatExitDialog
import dialog.ChatPurchaseDialog
import dialog.TaskBottomDialog
import dimens.Dimens
import events.GoToReportEvent as MainThreadEvent
import mr.LoadingDialog
import review.player.ReviewPlayer
import adapter.DelegateManager
import com.solvilix.ui.cview.tablayout.SpacingDecoration as SpacingItemDecoration
import app.registry.ObjectRegistry
import app.res2.ResourceIds
import app.res2.StringIds
import app.res2.ViewIds
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import tracking.EventTracker

/**
 * The message board is built with this activity as its host, and it calls back through the
 * overrides such as setRuntime, requestTeachMe, showWelcome and onPurchaseRequested.
 */
class ChatReviewActivity : SpeakingActivity(), ReviewBoardHost {
  /**
   * Assigned only in render, after the scene request succeeds, so the listeners and click handlers
   * that use it run after that point.
   */
  private lateinit var mBinding: ActivityChatReview2Binding
  private lateinit var mScene: HomeApi.Scene
  /**
   * Stays null until the board calls setRuntime. Null-safe calls skip work before then, and
   * onDestroy releases the session and clears the field.
   */
  private var runtime: ChatReviewSession? = null
  private var messageBoard: ChatMessageBoardImpl? = null
  /**
   * Created in render, so onDestroy checks isInitialized: the scene fetch may fail, or onCreate
   * may finish early, before render ever runs.
   */
  private lateinit var mTaskBottomDialog: TaskBottomDialog
  private var exitDialog: ChatExitDialog? = null
  private var challengeId: String? = null
  /**
   * One-shot guard so that completing a challenge activity is reported at most once per screen.
   */
  private var challengeFinishSent = false
  /**
   * Stays null until the challenge detail request succeeds; the trackers accept the null detail if
   * it fails.
   */
  private var challengeDetail: ChatHibayApi.ChallengeDetail? = null
  /**
   * One-shot guard for the challenge start tracking in reportChallengeResult.
   */
  private var challengeResultSent = false
  /**
   * One-shot guard for the challenge quit tracking in finishChallenge.
   */
  private var challengeStageSent = false
  /**
   * Lazy single instance reused by the send button both while recognition loads and while a
   * translation request runs.
   */
  private val mCheckSpinner: RotateAnimation by lazy { createSendAnimation() }
  /**
   * Pulsing fade shared by every teach-me load; REVERSE with INFINITE repeats makes it fade out
   * and back in every 800 ms until cleared.
   */
  private val mHowTodoLoadingAnim: AlphaAnimation by lazy {
    AlphaAnimation(1f, 0.2f).apply {
      duration = 800
      repeatMode = Animation.REVERSE
      repeatCount = Animation.INFINITE
    }
  }
  /**
   * Board placeholder for the message currently being recorded or evaluated. It is created in
   * enterRecording and replaced in enterCheck and enterFollowMe, and the listeners either fill its
   * result or cancel it.
   */
  private var currentToken: ReviewBoardTypes.LoadingToken? = null
  /**
   * Set on each enterRecording call. It runs when recognition delivers a result during RECORDING,
   * or right away when the user taps stop, possibly before any result.
   */
  private var recordingCallback: ((ReviewBoardTypes.LoadingToken) -> Unit)? = null
  /**
   * Selects the recognizer for the current recording: true means the speech engine scores against
   * prefillText, false means the plain stt engine.
   */
  private var hasPrefill = false
  private var prefillText: String? = null
  private var followMeDone: (() -> Unit)? = null
  private var followMeItem: AudioRequest? = null
  /**
   * 0 shows the static play icon; any other value shows the looping animation. playFollowMe sets 1
   * and playback completion sets 2.
   */
  private var followMeVoiceState = 0
  /**
   * Last teach-me body whose phrases loaded. enterHowToDo compares cookies against it to skip
   * reloading the same cards.
   */
  private var teachMeBody: ChatHibayApi.TeachMeBody? = null
  /**
   * Holds the current teach-me request. It is replaced for every new body, so a response for an
   * older body is unsubscribed before the new load starts.
   */
  private var subscriptions: CompositeSubscription? = null
  /**
   * Guards the one-time RecyclerView setup in enterHowToDo, so decorations and snap helpers are
   * not attached twice.
   */
  private var howToDoReady = false
  private var stage: Stage = Stage.BOOT
  /**
   * EN or ZH for the current recording. It picks the send or translate icon, the tracking label,
   * and the review type passed to loadTranslation.
   */
  private var reviewType: ReviewType = ReviewType.EN
  /**
   * The ns value from requestTeachMe, copied into each HowToDoData card.
   */
  private var chatType: String = "chat"
  /**
   * Built only on Android 12 (S) and later, where RenderEffect exists; on older versions it stays
   * null and setBlurVisible uses a dark foreground instead.
   */
  private val blurEffect: RenderEffect? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      RenderEffect.createBlurEffect(30f, 30f, Shader.TileMode.CLAMP)
    } else {
      null
    }

  /**
   * Registered on the session's stt engine in setRuntime; it handles recordings started without a
   * prefill.
   */
  private val sttListener =
    object : SttEngine.SttEngineListener {
      override fun onStart(
        engine: SttEngine,
        request: SttEngine.RecognizeRequest,
        type: ReviewType,
      ) {
        // During RECORDING the player is marked busy. If the engine starts while IDLE, the record
        // button is disabled until onError or onCancel re-enables it.
        when (stage) {
          Stage.RECORDING -> runtime?.player?.playerPlaying(true)
          Stage.IDLE -> setButtonEnabled(mBinding.recContainer.controlBtn, false)
          else -> {}
        }
      }

      override fun onProgress(
        engine: SttEngine,
        request: SttEngine.RecognizeRequest,
        remaining: Long,
        id: Long,
        type: ReviewType,
      ) {
        // Only the recording panel shows a countdown; progress in any other stage is ignored.
        if (stage != Stage.RECORDING) return
        mBinding.recordingContainer.recCountdownIndicator.text =
          StringResUtils.getFormattedString(StringIds.speaking_countdown_2, remaining / 1001)
      }

      override fun onResult(
        engine: SttEngine,
        request: SttEngine.RecognizeRequest,
        result: SttEngine.RecognitionResult,
        type: ReviewType,
      ) {
        // Reads currentToken once, so the same token gets the result and is handed to the next
        // stage.
        val token = currentToken
        runtime?.player?.playerPlaying(false)
        // Duration is whole seconds by integer division, e.g. 2500 ms gives 2.
        val recResult =
          ReviewBoardTypes.RecResult(
            result.text,
            result.audio,
            result.audioType,
            result.durationMs / 1000,
          )
        token?.apply {
          this.result = recResult
          messageBoard?.updateToken(this)
        }
        // If the stop tap already moved the screen to CHECK through enterCheck with a result-less
        // token, the late result fills the check panel in place instead of running the callback
        // again.
        when (stage) {
          Stage.RECORDING -> token?.let { recordingCallback?.invoke(it) }

          Stage.CHECK -> token?.let { showCheckResult(it) }

          else -> {}
        }
      }

      override fun onError(
        engine: SttEngine,
        request: SttEngine.RecognizeRequest,
        msg: String,
        type: ReviewType,
      ) {
        runtime?.player?.playerPlaying(false)
        // In the recording and check panels an error drops the pending bubble, shows the message
        // and returns to idle; while idle it only re-enables the record button.
        when (stage) {
          Stage.RECORDING, Stage.CHECK -> {
            currentToken?.apply {
              messageBoard?.cancelToken(this)
            }
            showToast(msg)
            setControlsState()
          }

          Stage.IDLE -> setButtonEnabled(mBinding.recContainer.controlBtn, true)

          else -> {}
        }
      }

      // The recognizer did not record. The pending bubble is dropped, the controls return to idle,
      // and the phone binding prompt is shown.
      override fun onDirectStart(
        engine: SttEngine,
        request: SttEngine.RecognizeRequest,
        type: ReviewType,
      ) {
        currentToken?.apply {
          messageBoard?.cancelToken(this)
        }
        setControlsState()
        showBindPhoneAlert()
      }

      // Cancels from the engine always remove the pending bubble; the record button is re-enabled
      // only when the screen is idle.
      override fun onCancel(
        engine: SttEngine,
        request: SttEngine.RecognizeRequest,
        type: ReviewType,
      ) {
        runtime?.player?.playerPlaying(false)
        currentToken?.apply {
          messageBoard?.cancelToken(this)
        }
        if (stage == Stage.IDLE) {
          setButtonEnabled(mBinding.recContainer.controlBtn, true)
        }
      }
    }

  /**
   * Passed inside each prefilled recognition request in enterRecording rather than registered in
   * setRuntime; it serves follow-me recordings.
   */
  private val speechListener =
    object : ISpeechEngine.Listener {
      override fun onProgress(
        request: ISpeechEngine.RecognitionRequest,
        remaining: Long,
      ) {
        if (stage != Stage.RECORDING) return
        mBinding.recordingContainer.recCountdownIndicator.text =
          StringResUtils.getFormattedString(StringIds.speaking_countdown_2, remaining / 1001)
      }

      override fun onStart2(
        engine: ISpeechEngine,
        request: ISpeechEngine.RecognitionRequest,
      ) {
        // Marks the player busy only while the recording panel is up.
        if (stage == Stage.RECORDING) runtime?.player?.playerPlaying(true)
      }

      override fun onStop(
        engine: ISpeechEngine,
        request: ISpeechEngine.RecognitionRequest,
      ) {
        super.onStop(engine, request)
      }

      // When recognition ends, the player is freed and the pending bubble is cancelled.
      override fun onEnd(
        engine: ISpeechEngine,
        request: ISpeechEngine.RecognitionRequest,
      ) {
        runtime?.player?.playerPlaying(false)
        currentToken?.apply {
          messageBoard?.cancelToken(this)
        }
      }

      // Same handling as the stt engine's onDirectStart: drop the pending bubble, return to idle,
      // then prompt for phone binding.
      override fun onReady(engine: ISpeechEngine) {
        currentToken?.apply {
          messageBoard?.cancelToken(this)
        }
        setControlsState()
        showBindPhoneAlert()
      }

      override fun onPartialResult(
        engine: ISpeechEngine,
        request: ISpeechEngine.RecognitionRequest,
        r: ISpeechEngine.PhraseResult,
      ) {
        super.onPartialResult(engine, request, r)
      }

      // Only the recording and follow-me evaluation stages go back to idle on error; other stages
      // are left as they are.
      override fun onError3(
        engine: ISpeechEngine,
        request: ISpeechEngine.RecognitionRequest,
        msg: String,
      ) {
        runtime?.player?.playerPlaying(false)
        when (stage) {
          Stage.RECORDING, Stage.FOLLOW_ME_EVALUATE -> {
            currentToken?.apply {
              messageBoard?.cancelToken(this)
            }
            showToast(msg)
            setControlsState()
          }

          else -> {}
        }
      }

      override fun onRecognitionResult(
        engine: ISpeechEngine,
        request: ISpeechEngine.RecognitionRequest,
        result: ISpeechEngine.SpeechResult,
      ) {
        val token = currentToken
        runtime?.player?.playerPlaying(false)
        val audioFile = request.audio
        // Duration comes from the recorded file; an empty path gives 0, and the later division by
        // 1000 turns milliseconds into whole seconds.
        val audioDuration =
          if (audioFile.isNotEmpty()) {
            MediaUtils.getDuration(audioFile)
          } else {
            0L
          }
        // Unlike the stt result, this one also carries the score, the highlighted text and
        // prefillText, which the follow-me panel and its send button read later.
        val recResult =
          ReviewBoardTypes.RecResult(
            result.text,
            audioFile,
            result.audioType,
            audioDuration / 1000,
            result.score,
            result.highlight(),
            prefillText,
          )
        token?.apply {
          this.result = recResult
          messageBoard?.updateToken(this)
        }
        when (stage) {
          Stage.RECORDING -> token?.let { recordingCallback?.invoke(it) }

          // Wraps the recorded file as an AudioRequest so playFollowMe can replay it and
          // playerListener can match events against it by equality.
          Stage.FOLLOW_ME_EVALUATE -> {
            followMeItem = AudioRequest.Builder().filePath(audioFile).build()
            token?.let { showFollowMeResult(it) }
          }

          else -> {}
        }
      }

      override fun onDebugLog(msg: String) {
        super.onDebugLog(msg)
      }
    }

  /**
   * Callbacks for loadTranslation, started from the check panel's send button.
   */
  private val reviewCallback =
    object : ReviewPresenter.ReviewCallback {
      override fun onStart(
        content: String,
        reviewType: ReviewType,
      ) {
        // Locks drop and send and spins the send icon while the review request runs; onResult and
        // onError2 undo this.
        mBinding.checkContainer.apply {
          drop.alpha = 0.6f
          send.isEnabled = false
          drop.isEnabled = false
          csaIndicator.setTextColor(Color.WHITE)
          csaIndicator.text = "内容将进行审核，通过后展示"
          send.setImageResource(ResourceIds.icon_chat_dialog_center_loading)
          send.startAnimation(getSendLoadingAnimation())
        }
      }

      override fun onResult(
        en: String,
        cn: String,
        reviewType: ReviewType,
      ) {
        mBinding.checkContainer.apply {
          send.clearAnimation()
          send.setImageResource(ResourceIds.btn_chat_review_send)
          drop.alpha = 1f
          send.isEnabled = true
          drop.isEnabled = true
          KeyboardUtils.hideKeyboard(answerContent)
          // For EN the bubble gets the English text and the screen returns to idle with the
          // how-to-say button disabled and the record button enabled (allowRec false, allowCheck
          // true).
          when (reviewType) {
            ReviewType.EN -> {
              messageBoard!!.updateTranslation(currentToken!!, en)
              root.visibility = View.GONE
              setControlsState(false, true)
            }

            // For ZH the board renders the Chinese text with its English translation, and all idle
            // buttons are enabled again.
            ReviewType.ZH -> {
              currentToken?.apply {
                messageBoard?.renderCnContent(this, cn, en)
              }
              runtime?.apply {
                Tracker.trackSpeakChineseTranslateFinish(chatInitResp.scene, getCurrentTask(), cn)
              }
              root.visibility = View.GONE
              setControlsState()
            }

            else -> {}
          }
        }
      }

      override fun onError2(
        content: String,
        reviewType: ReviewType,
        throwable: Throwable,
      ) {
        mBinding.checkContainer.apply {
          send.clearAnimation()
          // Restores the icon that matches the review type, so the user can retry the same action.
          send.setImageResource(
            if (reviewType == ReviewType.EN) {
              ResourceIds.btn_chat_review_send
            } else {
              ResourceIds.btn_chat_review_translate
            },
          )
          drop.alpha = 1f
          send.isEnabled = true
          drop.isEnabled = true
          // Prefers a non-empty server error message, then the exception message, then a fixed
          // network-error string.
          val msg =
            (throwable as? RespException)?.errorBody?.message.takeIf { !TextUtils.isEmpty(it) }
              ?: throwable.message
          csaIndicator.setTextColor(-50384)
          csaIndicator.text = msg ?: StringResUtils.getString(StringIds.unkown_network_error_2)
        }
      }
    }

  private val playerListener =
    object : ReviewPlayer.PlayerListener {
      // Only the follow-me panel reacts to player events; idle resets the icon whatever item was
      // playing.
      override fun onIdle(item: AudioRequest?) {
        if (stage == Stage.FOLLOW_ME_EVALUATE) {
          followMeVoiceState = 0
          updateFollowMeVoiceIcon()
        }
      }

      // Matching by item equality ignores events for audio other than the current follow-me
      // recording.
      override fun onLoading(item: AudioRequest) {
        if (stage == Stage.FOLLOW_ME_EVALUATE && item == followMeItem) {
          followMeVoiceState = 0
          updateFollowMeVoiceIcon()
        }
      }

      override fun onCompleted(item: AudioRequest) {
        if (stage == Stage.FOLLOW_ME_EVALUATE && item == followMeItem) {
          followMeVoiceState = 2
          updateFollowMeVoiceIcon()
        }
      }
    }

  /**
   * Draws edge to edge with transparent bars and a dark bar appearance; the divider color needs
   * Android 9 (P) and the contrast switch needs Android 10 (Q).
   */
  override fun initInsets() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
    WindowCompat.getInsetsController(window, window.decorView)?.apply {
      isAppearanceLightStatusBars = false
      isAppearanceLightNavigationBars = false
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      window.navigationBarDividerColor = Color.TRANSPARENT
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      window.isNavigationBarContrastEnforced = false
    }
  }

  /**
   * A missing or empty scene id closes the screen at once. Challenge tracking starts in parallel
   * with the scene load, and the loading dialog's retry reuses the same dialog for another fetch.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val sceneId = intent.getStringExtra(KEY_SCENE_ID)
    if (sceneId.isNullOrEmpty()) {
      finish()
      return
    }
    challengeId = intent.getStringExtra(KEY_CHALLENGE_ID)
    initChallengeStageTracking()
    val loading = LoadingDialog.create(this)
    loading.setOnRetryListener {
      fetchScene(sceneId, loading)
    }
    fetchScene(sceneId, loading)
  }

  /**
   * Unregisters the bus, dismisses the task dialog if render ever created it, stops the teach-me
   * request, then releases the session and the board.
   */
  override fun onDestroy() {
    BusUtils.unregister(this)
    if (::mTaskBottomDialog.isInitialized) {
      mTaskBottomDialog.dismiss()
    }
    subscriptions?.unsubscribe()
    runtime?.release()
    runtime = null
    messageBoard?.release()
    super.onDestroy()
  }

  override fun onPause() {
    super.onPause()
    runtime?.player?.logEvent("ChatReviewActivity.onPause")
  }

  /**
   * Runs once the scene arrives. It builds the board with a flag that marks challenge sessions and
   * wires every panel, then enters boot. The task tips click reads mTaskBottomDialog only when
   * tapped, so assigning it a few lines later is enough.
   */
  private fun render(scene: HomeApi.Scene) {
    mScene = scene
    mBinding = ActivityChatReview2Binding.inflate(layoutInflater)
    setContentView(mBinding.root)
    BusUtils.register(this)
    val config = createConfiguration(mScene)
    messageBoard =
      ChatMessageBoardImpl(this, "chat", config, !challengeId.isNullOrEmpty())
    mBinding.ivBack.setOnClickListener { onBackPressed() }
    mBinding.tvTitle.text = mScene.name
    mBinding.ivHeadAi.setOnClickListener {
      startActivityForResult(
        PartnerActivity.createIntent(this),
        REQUEST_CHANGE_PARTNER,
      )
    }
    mBinding.containerTaskTips.root.setOnClickListener {
      runtime?.apply {
        val task = getCurrentTask()
        Tracker.trackTaskCardClick(
          chatInitResp.scene,
          task,
          userProfile.isVip,
        )
        Tracker.trackTaskPanelView(chatInitResp.scene, task)
      }
      // The tracking inside runs only when a session exists, but the dialog opens either way.
      mTaskBottomDialog.show()
    }
    mTaskBottomDialog = TaskBottomDialog(this, mScene)
    mTaskBottomDialog.setOnTaskSelected { task ->
      runtime?.apply {
        Tracker.trackTaskItemClick(chatInitResp.scene, task)
      }
      // Dismisses the sheet right after starting submission; submitTasks shows its own progress
      // dialog.
      submitTasks(task)
      mTaskBottomDialog.dismiss()
    }
    wireRecControllerClicks()
    bindRecordingButtons()
    bindCheckButtons()
    bindHowToDoButtons()
    bindFollowMeButtons()
    enterBoot(false)
  }

  /**
   * Bus event delivered on the main thread: opens the score page and closes this screen.
   */
  fun onEventMainThread(event: MainThreadEvent) {
    openScoreWeb()
  }

  /**
   * All three idle buttons share the same gates: the screen must be idle, a session must exist,
   * the account must not be forbidden (a toast is shown instead), and canUseFeature must pass.
   */
  private fun wireRecControllerClicks() {
    mBinding.recContainer.apply {
      lhsBtn.setOnClickListener {
        if (stage != Stage.IDLE) return@setOnClickListener
        val r = runtime ?: return@setOnClickListener
        if (r.ugcPermission.isForbidden) {
          showToast("账号有严重违规行为，禁止使用本功能。")
          return@setOnClickListener
        }
        Tracker.trackSpeakChineseClick(
          r.chatInitResp.scene,
          getCurrentTask(),
          r.userProfile.isVip,
        )
        if (canUseFeature()) {
          // The left button records in ZH mode; the right one asks the board for teach-me; the
          // control button records in EN mode.
          enterRecording(null, ReviewType.ZH, RecTokenClickFirst(this@ChatReviewActivity))
        }
      }
      rhsBtn.setOnClickListener {
        if (stage != Stage.IDLE) return@setOnClickListener
        val r = runtime ?: return@setOnClickListener
        if (r.ugcPermission.isForbidden) {
          showToast("账号有严重违规行为，禁止使用本功能。")
          return@setOnClickListener
        }
        runtime?.apply {
          Tracker.trackHowToSayClick(
            chatInitResp.scene,
            getCurrentTask(),
            userProfile.isVip,
          )
        }
        if (canUseFeature()) {
          messageBoard!!.requestTeachMe()
        }
      }
      controlBtn.setOnClickListener {
        if (stage != Stage.IDLE) return@setOnClickListener
        val r = runtime ?: return@setOnClickListener
        if (r.ugcPermission.isForbidden) {
          showToast("账号有严重违规行为，禁止使用本功能。")
          return@setOnClickListener
        }
        if (canUseFeature()) {
          enterRecording(null, ReviewType.EN, RecTokenClickSecond(this@ChatReviewActivity))
        }
      }
    }
  }

  private fun bindRecordingButtons() {
    mBinding.recordingContainer.apply {
      // After stopping the engine, the callback runs at once with the current token, whose result
      // may still be null; the listeners fill it in when recognition finishes.
      stop.setOnClickListener {
        if (stage != Stage.RECORDING) return@setOnClickListener
        runtime?.apply {
          Tracker.trackRecordStop(
            chatInitResp.scene,
            getCurrentTask(),
            getRecordingLabel(),
          )
        }
        stopRecordingWith("ChatReviewActivity stop")
        recordingCallback?.invoke(currentToken!!)
      }
      cancel.setOnClickListener {
        if (stage != Stage.RECORDING) return@setOnClickListener
        cancelRecording()
      }
    }
  }

  private fun bindCheckButtons() {
    mBinding.checkContainer.apply {
      drop.setOnClickListener {
        if (stage != Stage.CHECK) return@setOnClickListener
        dropCheck()
      }
      // Ignores blank input after trimming. turnIndex is the progress bar value plus one, e.g.
      // progress 3 gives turn 4.
      send.setOnClickListener {
        if (stage != Stage.CHECK) return@setOnClickListener
        val r = runtime ?: return@setOnClickListener
        val content = answerContent.text.toString().trim()
        if (content.isEmpty()) {
          return@setOnClickListener
        }
        KeyboardUtils.hideKeyboard(answerContent)
        val scene = r.chatInitResp.scene
        val task = getCurrentTask()
        val isVip = r.userProfile.isVip
        val turnIndex = mBinding.process.progress + 1
        Tracker.trackRecordSubmit(scene, task, isVip, turnIndex, getRecordingLabel())
        if (reviewType == ReviewType.ZH) {
          Tracker.trackSpeakChineseTranslateClick(scene, task, content)
        }
        // The typed or corrected text, not the raw recognition result, is what gets reviewed.
        r.reviewPresenter.loadTranslation(r, "scene", content, reviewType, reviewCallback)
      }
    }
  }

  private fun bindHowToDoButtons() {
    mBinding.howToDoContainer.apply {
      // Cancel only works in the how-to-do stage and returns to idle without touching the loaded
      // cards.
      cancelHowTodo.setOnClickListener {
        if (stage == Stage.HOW_TODO) {
          setControlsState()
        }
      }
      recHowTodo.setOnClickListener {
        if (stage == Stage.HOW_TODO) {
          playCurrentHowToDo()
        }
      }
    }
  }

  private fun bindFollowMeButtons() {
    mBinding.followMeCheckContainer.apply {
      drop.setOnClickListener {
        if (stage == Stage.FOLLOW_ME_EVALUATE) {
          dropFollowMe()
        }
      }
      // Retry drops the scored bubble and runs followMeDone, the action stored when startFollowMe
      // entered this stage.
      retry.setOnClickListener {
        if (stage == Stage.FOLLOW_ME_EVALUATE) {
          messageBoard!!.cancelToken(currentToken!!)
          followMeDone?.invoke()
        }
      }
      // Sending uses the reference phrase, not the recognized text, as the bubble's translation,
      // then returns to idle with both the how-to-say and record buttons disabled.
      send.setOnClickListener {
        if (stage != Stage.FOLLOW_ME_EVALUATE) return@setOnClickListener
        runtime?.apply {
          Tracker.trackRecordSubmit(
            chatInitResp.scene,
            getCurrentTask(),
            userProfile.isVip,
            mBinding.process.progress + 1,
            getRecordingLabel(),
          )
        }
        messageBoard!!.updateTranslation(currentToken!!, currentToken!!.result!!.referenceText!!)
        root.visibility = View.GONE
        setControlsState(allowRec = false, allowCheck = false)
      }
      ivVoice.setOnClickListener {
        if (stage != Stage.FOLLOW_ME_EVALUATE) return@setOnClickListener
        playFollowMe()
      }
    }
  }

  /**
   * Fetches on the io scheduler and delivers on the main thread. On success it renders. On failure
   * it shows a toast and leaves the loading dialog's retry as the way forward, without finishing.
   */
  private fun fetchScene(
    sceneId: String,
    loading: LoadingDialog,
  ) {
    loading.show()
    ChatApiHibayService
      .getInstance(this)
      .fetchScene(sceneId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        object : Subscriber<HomeApi.Scene>() {
          override fun onNext(scene: HomeApi.Scene) {
            loading.dismiss()
            render(scene)
          }

          override fun onCompleted() {}

          override fun onError(e: Throwable) {
            showToast(e.message ?: "未知错误")
            loading.dismiss()
          }
        },
      )
  }

  /**
   * Allowed when there is no session yet, when the user is VIP, or when the scene has no quota. A
   * quota with 0 or fewer remaining opens the purchase dialog and returns false.
   */
  private fun canUseFeature(): Boolean {
    val r = runtime ?: return true
    if (r.userProfile.isVip) {
      return true
    }
    val quota =
      r.sceneQuota
        ?: return true
    if (quota.remaining <= 0) {
      onPurchaseRequested(ReviewModeHost.PurchaseReason.CHAT_DURATION)
      return false
    }
    return true
  }

  /**
   * Every caller that leaves a panel comes through here, so it always resets the stage to IDLE.
   * The left button is always enabled; the other two follow the flags, which default to enabled.
   */
  private fun setControlsState(
    allowRec: Boolean = true,
    allowCheck: Boolean = true,
  ) {
    stage = Stage.IDLE
    showOnlyChild(mBinding.recContainer.root)
    setBlurVisible(false)
    setButtonEnabled(mBinding.recContainer.lhsBtn, true)
    setButtonEnabled(mBinding.recContainer.rhsBtn, allowRec)
    setButtonEnabled(mBinding.recContainer.controlBtn, allowCheck)
  }

  /**
   * Disables all idle buttons until the board finishes booting. Without the record permission, the
   * boot render waits for onRequestPermissionsResult. resetState is true only after returning from
   * the purchase page.
   */
  private fun enterBoot(resetState: Boolean) {
    stage = Stage.BOOT
    showOnlyChild(mBinding.recContainer.root)
    mBinding.recContainer.apply {
      lhsBtn.isEnabled = false
      controlBtn.alpha = 0.6f
      controlBtn.isEnabled = false
      rhsBtn.isEnabled = false
    }
    setBlurVisible(false)
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
      != PackageManager.PERMISSION_GRANTED
    ) {
      ActivityCompat.requestPermissions(
        this,
        arrayOf(Manifest.permission.RECORD_AUDIO),
        REQUEST_RECORD_PERMISSION,
      )
    } else {
      messageBoard!!.renderBoot(resetState)
    }
  }

  /**
   * Also cancels any review request still running, so a late translation cannot update the panel
   * after it is dropped.
   */
  private fun dropCheck() {
    cancelSpeechWith("ChatReviewActivity drop check")
    runtime?.reviewPresenter?.cancel()
    setControlsState(allowRec = true, allowCheck = true)
  }

  private fun cancelRecording() {
    runtime?.apply {
      Tracker.trackRecordCancel(
        chatInitResp.scene,
        getCurrentTask(),
        getRecordingLabel(),
      )
    }
    // Tracking happens first, while getRecordingLabel still reflects the recording being
    // cancelled.
    cancelSpeechWith("ChatReviewActivity cancel")
    setControlsState()
  }

  private fun dropFollowMe() {
    cancelSpeechWith("ChatReviewActivity drop follow-me")
    setControlsState(allowRec = true, allowCheck = true)
  }

  /**
   * Branches on hasPrefill so the call goes to the same engine that enterRecording started.
   */
  private fun cancelSpeechWith(message: String) {
    val r = runtime ?: return
    if (hasPrefill) {
      r.speechEngine?.setReferenceText(message)
    } else {
      r.sttEngine.cancel(message)
    }
  }

  private fun stopRecordingWith(message: String) {
    val r = runtime ?: return
    if (hasPrefill) {
      r.speechEngine?.setLanguage(message)
    } else {
      r.sttEngine.stop(message)
    }
  }

  /**
   * Checks both engines, because either one may be the active recorder depending on hasPrefill.
   */
  private fun isRecordingActive(): Boolean {
    val r = runtime ?: return false
    return r.sttEngine.isRecording || r.speechEngine?.isRecording() == true
  }

  /**
   * The stage, callback and mode are set before the engine starts, so the very first listener
   * event already sees RECORDING. The player is stopped, and the token is created before
   * recognition so results have a bubble to attach to. Both paths cap recording at 60 000 ms.
   */
  private fun enterRecording(
    prefill: String?,
    type: ReviewType = ReviewType.EN,
    callback: (ReviewBoardTypes.LoadingToken) -> Unit,
  ) {
    stage = Stage.RECORDING
    recordingCallback = callback
    hasPrefill = !prefill.isNullOrEmpty()
    prefillText = prefill
    reviewType = type
    showOnlyChild(mBinding.recordingContainer.root)
    setBlurVisible(true)
    mBinding.recordingContainer.apply {
      indicator.text = prefill
      indicatorContainer.visibility = if (prefill.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    val r = runtime!!
    r.player.playerStopAll()
    r.player.logEvent("enter_recording_mode")
    mBinding.recordingContainer.recordingIndicator.setAnimation("lottie/speaking_training_recording.json")
    mBinding.recordingContainer.recordingIndicator
      .playAnimation()
    currentToken = messageBoard!!.createLoadingToken()
    if (hasPrefill) {
      // A prefill means scoring against known text, so the session's speech engine is created on
      // demand and this activity's speechListener is passed with the request.
      getSpeechEngine(r).recognize(
        ISpeechEngine.RecognitionRequest(
          text = prefill!!,
          durationMs = 60_000L,
          listener = speechListener,
        ),
      )
    } else {
      // The stt engine reads its review type when it starts, so it is set just before start.
      r.sttEngine.reviewType = reviewType
      r.sttEngine.start(SttEngine.RecognizeRequest(60000L))
    }
    Tracker.trackRecordStart(r.chatInitResp.scene, getCurrentTask(), getRecordingLabel())
  }

  /**
   * Shown when CHECK begins before recognition returns; the text box stays hidden until
   * showCheckResult.
   */
  private fun showCheckLoading() {
    mBinding.checkContainer.apply {
      drop.alpha = 0.6f
      answerContent.visibility = View.GONE
      tvRecognizeLoadingIndicator.visibility = View.VISIBLE
      send.setImageResource(ResourceIds.icon_chat_dialog_center_loading)
      send.startAnimation(getSendLoadingAnimation())
      csaIndicator.setTextColor(Color.WHITE)
      csaIndicator.text = "内容将进行审核，通过后展示"
    }
  }

  /**
   * Puts the recognized text into the editable box so the user can correct it before sending.
   */
  private fun showCheckResult(token: ReviewBoardTypes.LoadingToken) {
    mBinding.checkContainer.apply {
      drop.alpha = 1f
      answerContent.setText(token.result!!.text)
      answerContent.visibility = View.VISIBLE
      tvRecognizeLoadingIndicator.visibility = View.GONE
      send.clearAnimation()
      send.setImageResource(
        if (reviewType == ReviewType.EN) {
          ResourceIds.btn_chat_review_send
        } else {
          ResourceIds.btn_chat_review_translate
        },
      )
      csaIndicator.setTextColor(Color.WHITE)
      csaIndicator.text = "内容将进行审核，通过后展示"
    }
  }

  private fun showFollowMeLoading() {
    mBinding.followMeCheckContainer.apply {
      loadingIndicator.visibility = View.VISIBLE
      containerScore.visibility = View.GONE
      diffPad.visibility = View.GONE
      containerAudio.visibility = View.GONE
      retry.visibility = View.INVISIBLE
      send.visibility = View.INVISIBLE
      containerActionLoading.visibility = View.VISIBLE
    }
  }

  /**
   * Shows the score, the marked text and the length in seconds followed by a quote mark, e.g. 3
   * gives 3".
   */
  @SuppressLint("SetTextI18n")
  private fun showFollowMeResult(token: ReviewBoardTypes.LoadingToken) {
    mBinding.followMeCheckContainer.apply {
      loadingIndicator.visibility = View.GONE
      containerScore.visibility = View.VISIBLE
      diffPad.visibility = View.VISIBLE
      containerAudio.visibility = View.VISIBLE
      retry.visibility = View.VISIBLE
      send.visibility = View.VISIBLE
      containerActionLoading.visibility = View.INVISIBLE
      val result = token.result!!
      score.text = result.score.toString()
      diffPad.text = result.markedText
      tvVoiceDuration.text = result.durationSec.toString() + "\""
    }
  }

  /**
   * The board asks for teach-me; the ns value becomes chatType for the cards.
   */
  override fun requestTeachMe(
    body: ChatHibayApi.TeachMeBody,
    ns: String,
  ) = enterHowToDo(body, ns)

  override fun showTaskFinished() = showCompleteReviewScreen()

  /**
   * Runs when the board shows its welcome. It enables the idle controls and tracks the view with
   * the task count; the knowledge card view is tracked only when cards exist.
   */
  override fun showWelcome() {
    setControlsState()
    runtime?.apply {
      val task = getCurrentTask()
      Tracker.trackChatView(
        chatInitResp.scene,
        task,
        userProfile.isVip,
        userSceneTasks.objects.size,
      )
      if (!keyPointCards?.objects.isNullOrEmpty()) {
        Tracker.trackKnowledgeCardView(chatInitResp.scene, task)
      }
    }
  }

  /**
   * Stops the recording animation and shows the check panel, as a loading state while the token
   * has no result yet.
   */
  internal fun enterCheck(token: ReviewBoardTypes.LoadingToken) {
    stage = Stage.CHECK
    currentToken = token
    mBinding.recordingContainer.recordingIndicator.cancelAnimation()
    showOnlyChild(mBinding.checkContainer.root)
    setBlurVisible(true)
    if (token.result == null) {
      showCheckLoading()
    } else {
      showCheckResult(token)
    }
  }

  /**
   * Created once per session and stored on it. It starts muted when the user detail has no phone;
   * onActivityResult changes that after the bind-phone screen.
   */
  private fun getSpeechEngine(r: ChatReviewSession): TencentSpeechEngine =
    r.speechEngine ?: run {
      val engine = TencentSpeechEngine(this, UserDirProvider(this, "moses_chat_soe"))
      engine.setMuted(r.userDetail.isWithoutPhone)
      r.speechEngine = engine
      engine
    }

  /**
   * Applies the quota check, records with the phrase's English text as the prefill, and on
   * completion moves to follow-me evaluation with FollowMeStartAction as the retry.
   */
  internal fun startFollowMe(phrase: Phrase) {
    if (!canUseFeature()) return
    enterRecording(phrase.en) { token ->
      enterFollowMe(token, FollowMeStartAction(this, phrase))
    }
  }

  /**
   * Like enterCheck, it shows a loading state until the token carries a score, and it keeps done
   * so retry can restart the phrase.
   */
  private fun enterFollowMe(
    token: ReviewBoardTypes.LoadingToken,
    done: () -> Unit,
  ) {
    stage = Stage.FOLLOW_ME_EVALUATE
    currentToken = token
    followMeDone = done
    mBinding.recordingContainer.recordingIndicator.cancelAnimation()
    showOnlyChild(mBinding.followMeCheckContainer.root)
    setBlurVisible(true)
    if (token.result == null) {
      showFollowMeLoading()
    } else {
      showFollowMeResult(token)
    }
  }

  /**
   * Does nothing until a follow-me recording exists; other audio is stopped before replaying it.
   */
  private fun playFollowMe() {
    val item = followMeItem ?: return
    followMeVoiceState = 1
    updateFollowMeVoiceIcon()
    runtime?.player?.playerStopAll()
    runtime?.player?.play("chat_follow_me", item, 1f)
  }

  private fun updateFollowMeVoiceIcon() {
    mBinding.followMeCheckContainer.apply {
      if (followMeVoiceState == 0) {
        ivVoice.cancelAnimation()
        ivVoice.setImageResource(ResourceIds.ic_play_circle_filled_green)
      } else {
        ivVoice.imageAssetsFolder = "assets/lottie/"
        ivVoice.setAnimation("lottie/chat_audio_yellow.json")
        ivVoice.playAnimation()
      }
    }
  }

  /**
   * The dialog cannot be dismissed by touch or back. Binding starts the screen from the registered
   * UserApi under REQUEST_BIND_PHONE.
   */
  private fun showBindPhoneAlert() {
    AlertDialog
      .Builder(this, StyleIds.SolvilixBase_AlertDialog)
      .setMessage("根据相关法律法规，需要完成手机号实名验证后可使用AI对话、评论等功能，感谢你的理解和配合。")
      .setPositiveButton("绑定手机") { di, i ->
        startActivityForResult(
          ObjectRegistry.getInstance().get(UserApi::class.java).createBindPhoneIntent(this),
          REQUEST_BIND_PHONE,
        )
        SensorsDataAutoTrackHelper.trackDialog(di, i)
      }.setNegativeButton("取消") { di, i ->
        SensorsDataAutoTrackHelper.trackDialog(di, i)
      }.create()
      .apply {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
      }.show()
  }

  /**
   * Sets up the horizontal, snapping card list once. The same cookie as the last loaded body keeps
   * the current cards. Otherwise the earlier request is cancelled, the cards are cleared and new
   * ones are loaded.
   */
  private fun enterHowToDo(
    body: ChatHibayApi.TeachMeBody,
    type: String,
  ) {
    stage = Stage.HOW_TODO
    chatType = type
    showOnlyChild(mBinding.howToDoContainer.root)
    setBlurVisible(true)
    runtime?.let { r ->
      Tracker.trackHowToSayView(r.chatInitResp.scene, getCurrentTask())
    }
    runtime?.player?.playerStopAll()
    mBinding.howToDoContainer.apply {
      if (!howToDoReady) {
        cardRv.layoutManager =
          LinearLayoutManager(this@ChatReviewActivity, RecyclerView.HORIZONTAL, false).apply {
            initialPrefetchItemCount = 20
          }
        cardRv.adapter = MsgAdapter(this@ChatReviewActivity)
        cardRv.clearOnScrollListeners()
        cardRv.addItemDecoration(SpacingItemDecoration(Dimens.dp2px(16), 0))
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(cardRv)
        howToDoReady = true
      }
      if (teachMeBody?.cookie == body.cookie) {
        return
      }
      subscriptions?.unsubscribe()
      subscriptions = CompositeSubscription()
      val adapter = cardRv.adapter as MsgAdapter
      adapter.clearItems()
      renderTeachMe(body)
    }
  }

  /**
   * teachMeBody is stored only on success, so a failed load is retried the next time the same body
   * is requested. A failure shows the board error and returns to idle.
   */
  private fun renderTeachMe(body: ChatHibayApi.TeachMeBody) {
    mBinding.howToDoContainer.apply {
      loading.root.visibility = View.VISIBLE
      loading.loading.startAnimation(getLoadingAlphaAnimation())

      val adapter = cardRv.adapter as MsgAdapter
      val r = runtime!!
      subscriptions!!.add(
        ChatApiHibayService
          .getInstance(this@ChatReviewActivity)
          .teachMe(r, body)
          .subscribeKt(
            this@ChatReviewActivity,
            { phrases ->
              teachMeBody = body
              loading.loading.clearAnimation()
              loading.root.visibility = View.GONE
              adapter.addItems(phrases.map { HowToDoRenderer.HowToDoData(r, it, chatType) })
              measureHowToDoCards()
            },
            { e ->
              messageBoard!!.showError(e!!)
              setControlsState()
            },
          ),
      )
    }
  }

  /**
   * Binds every item into one holder and measures its card with unconstrained width and the
   * largest height the spec allows. The tallest height is then written into every item and the
   * list refreshed, so all cards share one height, e.g. 180, 240 and 200 become 240 each.
   */
  private fun measureHowToDoCards() {
    mBinding.howToDoContainer.apply {
      val adapter = cardRv.adapter as MsgAdapter
      if (0 == adapter.itemCount) {
        return
      }
      val holder = adapter.onCreateViewHolder(cardRv, adapter.getItemViewType(0)) as DelegateManager
      var height = -1
      with(adapter) {
        repeat(itemCount) { idx ->
          holder.bind(getItem(idx))
          val cv = holder.itemView.findViewById<HowToCardLayout>(ViewIds.container)!!
          cv.measure(0, View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST))
          height = height.coerceAtLeast(cv.measuredHeight)
        }
        if (height == -1) return
        repeat(itemCount) { idx ->
          val data = getItem(idx) as HowToDoRenderer.HowToDoData
          data.height = height
        }
        refreshAll()
      }
    }
  }

  /**
   * Does nothing with no visible cards. It prefers the first fully visible card; if none is
   * complete, it takes the first partly visible one and scrolls to it, then starts follow-me on
   * that card's phrase.
   */
  private fun playCurrentHowToDo() {
    val rv = mBinding.howToDoContainer.cardRv
    val lm = rv.layoutManager as LinearLayoutManager
    if (0 >= lm.childCount) {
      return
    }
    var index = lm.findFirstCompletelyVisibleItemPosition()
    if (index < 0) {
      index = lm.findFirstVisibleItemPosition()
      lm.scrollToPosition(index)
    }
    val adapter = rv.adapter as MsgAdapter
    val data = adapter.getItem(index) as HowToDoRenderer.HowToDoData
    runtime?.apply {
      Tracker.trackHowToSayAdopt(chatInitResp.scene, getCurrentTask())
    }
    startFollowMe(data.phrase)
  }

  /**
   * Shows the record controls panel with all idle buttons enabled.
   */
  private fun showCompleteReviewScreen() {
    stage = Stage.END
    showOnlyChild(mBinding.recContainer.root)
    setControlsState()
  }

  private fun setButtonEnabled(
    v: View,
    isEnabled: Boolean,
  ) {
    // Disabled buttons are dimmed to 60% alpha as well as made unclickable.
    v.alpha = if (isEnabled) 1f else 0.6f
    v.isEnabled = isEnabled
  }

  /**
   * Hides every sibling of the given panel in its parent and also closes the keyboard from the
   * check box, so a keyboard never stays open over another panel.
   */
  private fun showOnlyChild(view: View) {
    KeyboardUtils.hideKeyboard(mBinding.checkContainer.answerContent)
    val group = view.parent as ViewGroup
    for (i in 0 until group.childCount) {
      val child = group.getChildAt(i)
      child.visibility = if (child === view) View.VISIBLE else View.GONE
    }
  }

  /**
   * Blurs the container on Android 12 and later; on older versions it covers it with a translucent
   * black foreground.
   */
  private fun setBlurVisible(visible: Boolean) =
    findViewById<View>(ViewIds.container_blur)!!.run {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        setRenderEffect(if (visible) blurEffect else null)
      } else {
        foreground = if (visible) ColorDrawable(0xe5000000.toInt()) else null
      }
    }

  private fun getCurrentTask(): ChatHibayApi.UserSceneTask? = runtime?.userSceneTasks?.currentTask

  private fun getLoadingAlphaAnimation(): AlphaAnimation = mHowTodoLoadingAnim

  private fun getSendLoadingAnimation(): RotateAnimation = mCheckSpinner

  /**
   * Tracking label chosen in order: a prefilled recording first, then ZH mode, otherwise the
   * record button label.
   */
  private fun getRecordingLabel(): String =
    if (hasPrefill) {
      "教我怎么说"
    } else if (reviewType == ReviewType.ZH) {
      "中译英"
    } else {
      "录音按钮"
    }

  /**
   * The score page is keyed by session id, scene id and user id; a task id is added only when the
   * task sheet has a selected task.
   */
  private fun scoreUrl(): String {
    val r = runtime!!
    val source: String? = null
    val sourceParam = if (source == "hibay_21day_campaign") "&source=$source" else ""
    val taskId = mTaskBottomDialog.selectedTask?.id
    val url =
      "https://web.app.example/speak-next/app/moses/chat/score?solvilix_immersive_mode=true&chat_uuid=" +
        r.sessionId + "&scene_id=" + r.chatInitResp.scene.id + "&user_id=" + AccountCache.getUserId(this)
    return if (taskId != null) url + "&user_scene_task_id=" + taskId + sourceParam else url + sourceParam
  }

  /**
   * The screen closes right after opening the score page, so returning from it does not come back
   * here.
   */
  private fun openScoreWeb() {
    startActivity(
      WebPageIntentBuilder(this)
        .setUrl(scoreUrl())
        .setHandler(DefaultWebViewListener::class.java)
        .build(),
    )
    finish()
  }

  // challenge
  private fun initChallengeStageTracking() {
    val challengeId = challengeId
    if (challengeId.isNullOrEmpty()) {
      return
    }
    val subscription =
      ChatApiHibayService
        .getInstance(this)
        .fetchChallengeDetail(challengeId)
        .subscribeKt(
          this,
          { detail: ChatHibayApi.ChallengeDetail ->
            challengeDetail = detail
            reportChallengeResult()
          },
          { reportChallengeResult() },
        )
    bindState(Renderable.State.DESTROY) { subscription.unsubscribe() }
  }

  /**
   * Guard flag makes this a one-shot even though both request outcomes call it.
   */
  private fun reportChallengeResult() {
    if (challengeResultSent) {
      return
    }
    challengeResultSent = true
    Tracker.trackChallengeStart(challengeDetail)
  }

  private fun finishChallenge() {
    // Quitting is tracked once, and only for challenge sessions. It counts as completed when the
    // chat has reached its turn count.
    if (challengeStageSent || TextUtils.isEmpty(challengeId)) {
      return
    }
    challengeStageSent = true
    val completed = messageBoard?.isTaskFinished() == true
    Tracker.trackChallengeQuit(challengeDetail, completed)
  }

  /**
   * Skipped while the activity is finishing or destroyed, since a dialog cannot be shown then. A
   * purchase opens the web page under REQUEST_GOTO_PURCHASE_PAGE.
   */
  private fun showChallengePurchaseDialog() {
    if (isFinishing || isDestroyed) {
      return
    }
    ChatPurchaseDialog(
      this,
      ChallengePurchaseBinder,
      { dialog ->
        dialog.dismiss()
        val intent =
          WebPageIntentBuilder(this)
            .setUrl("https://sa.app.example/t/6UB")
            .setHandler(DefaultWebViewListener::class.java)
            .build()
        startActivityForResult(intent, REQUEST_GOTO_PURCHASE_PAGE)
      },
      { dialog -> dialog.dismiss() },
    ).show()
  }

  /**
   * Both outcomes close the progress dialog shown by onAllTasksFinished. Success shows the
   * finished dialog with true; HTTP 402 shows the purchase dialog; HTTP 404 shows the finished
   * dialog with false; any other error shows a toast.
   */
  private fun checkNextChallengePaywall(challengeId: String) {
    val sub =
      ChatApiHibayService
        .getInstance(this)
        .fetchNextChallenge(challengeId)
        .subscribeKt(
          this,
          {
            dismissProgressDialog()
            showChallengeFinishedDialog(true)
          },
          { throwable ->
            dismissProgressDialog()
            val respException = throwable as? RespException
            if (respException?.httpCode == 402) {
              showChallengePurchaseDialog()
              return@subscribeKt
            }
            if (respException?.httpCode == 404) {
              showChallengeFinishedDialog(false)
              return@subscribeKt
            }
            showToast(ErrorMessageUtils.getErrorMessage(throwable))
          },
        )
    bindState(Renderable.State.DESTROY) { sub.unsubscribe() }
  }

  /**
   * The dialog's action closes this screen; it is skipped once the activity is finishing or
   * destroyed.
   */
  private fun showChallengeFinishedDialog(finished: Boolean) {
    if (isFinishing || isDestroyed) {
      return
    }
    ChallengeFinishedDialog(this, finished) {
      finish()
    }.show()
  }

  /**
   * Submits the chosen task for the current session. Success adds a finished-task card whose
   * action opens the score page; failure adds a left-side message. Either way the board scrolls to
   * the bottom.
   */
  private fun submitTasks(userSceneTask: ChatHibayApi.UserSceneTask) {
    val hint = StringResUtils.getString(StringIds.loading_2)
    showLoading(hint)
    val r = runtime!!
    val body = ChatHibayApi.SubmitTaskBody(r.sessionId)
    val subscription =
      ChatApiHibayService
        .getInstance(this)
        .submitTask(userSceneTask.id, body)
        .subscribeKt(
          this,
          {
            dismissLoading2()
            val data = TaskFinishedRenderer.TaskFinishedData(r, userSceneTask) { openScoreWeb() }
            messageBoard!!.addItem(data)
            messageBoard!!.scrollToBottom()
          },
          {
            dismissLoading2()
            val message = StringResUtils.getString(StringIds.oops_task_is_not_completed)
            val data = LhsMessageRenderer.MessageData(r, message)
            messageBoard!!.addItem(data)
            messageBoard!!.scrollToBottom()
          },
        )
    bindState(Renderable.State.DESTROY) { subscription.unsubscribe() }
  }

  /**
   * Built once per session and reused. Its first callback opens the score page; the second tracks
   * a challenge quit and closes the screen. Each show refreshes task completion, turn count and
   * current progress.
   */
  private fun showExitDialog() {
    val r = runtime ?: return
    if (exitDialog == null) {
      exitDialog = ChatExitDialog(r)
      exitDialog!!.setCallbacks({
        openScoreWeb()
      }, {
        finishChallenge()
        finish()
      })
    }
    exitDialog!!.apply {
      val hasContent = messageBoard!!.isTaskFinished()
      val maxValue = r.chatInitResp.processChatTurnCount
      // Turn count becomes the maximum and the progress bar value the current turn, e.g. 4 of 10.
      bindState(hasContent, maxValue, mBinding.process.progress)
    }.show()
  }

  /**
   * While a recording, pending check or follow-me recording is active, back only cancels that.
   * Otherwise any stage after boot asks through the exit dialog, and boot tracks the quit and
   * leaves directly.
   */
  override fun onBackPressed() {
    when (stage) {
      Stage.RECORDING -> if (isRecordingActive()) {
        cancelRecording()
        return
      }
      Stage.CHECK -> if (isRecordingActive() ||
        runtime?.reviewPresenter?.isLoading() == true
      ) {
        dropCheck()
        return
      }
      Stage.FOLLOW_ME_EVALUATE -> if (isRecordingActive()) {
        dropFollowMe()
        return
      }
      else -> {}
    }
    if (stage != Stage.BOOT) {
      showExitDialog()
    } else {
      finishChallenge()
      super.onBackPressed()
    }
  }

  /**
   * Back from purchase re-runs boot with a reset if boot never finished, otherwise it refreshes
   * VIP state. A partner change recreates the screen. Any result other than OK from phone binding
   * sets startImmediately and mutes the speech engine; OK clears both.
   */
  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?,
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    if (REQUEST_GOTO_PURCHASE_PAGE == requestCode) {
      if (stage == Stage.BOOT) {
        enterBoot(true)
        return
      }
      messageBoard?.refreshVipStatus()
    }
    if (REQUEST_CHANGE_PARTNER == requestCode && Activity.RESULT_OK == resultCode) {
      recreate()
    }
    if (REQUEST_BIND_PHONE == requestCode) {
      val notGone = Activity.RESULT_OK != resultCode
      runtime?.sttEngine?.startImmediately = notGone
      runtime?.speechEngine?.setMuted(notGone)
    }
  }

  /**
   * Only acts during BOOT, and re-checks the permission instead of reading grantResults. Denial
   * shows a toast and closes the screen; a grant renders the board's boot.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray,
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (REQUEST_RECORD_PERMISSION == requestCode && stage == Stage.BOOT) {
      val granted =
        ContextCompat.checkSelfPermission(
          this,
          Manifest.permission.RECORD_AUDIO,
        ) == PackageManager.PERMISSION_GRANTED
      if (!granted) {
        Toast
          .makeText(
            this,
            getString(StringIds.not_grant_record_permission),
            Toast.LENGTH_SHORT,
          ).show()
        finish()
      } else {
        messageBoard!!.renderBoot(false)
      }
    }
  }

  /**
   * Re-renders the task tips from the current session whenever this is called.
   */
  override fun dismissLoading() {
    runtime?.let {
      renderTasks(it)
    }
  }

  /**
   * Only for challenge sessions and only once. Challenge completion is reported, and the
   * next-challenge check runs whether reporting succeeds or fails (a failure shows a toast first).
   */
  override fun onAllTasksFinished() {
    val cid = challengeId
    if (cid.isNullOrEmpty()) {
      return
    }
    if (!challengeFinishSent) {
      challengeFinishSent = true
      showProgressDialog()
      val sub =
        ChatApiHibayService
          .getInstance(this)
          .completeActivity(ChatHibayApi.CompleteActivityBody(cid, "dialog"))
          .subscribeKt(
            this,
            { checkNextChallengePaywall(cid) },
            {
              showToast(ErrorMessageUtils.getErrorMessage(it))
              checkNextChallengePaywall(cid)
            },
          )
      bindState(Renderable.State.DESTROY) { sub.unsubscribe() }
    }
  }

  fun showLoading(msg: String) {
    showProgressDialog(msg)
  }

  fun dismissLoading2() {
    dismissProgressDialog()
  }

  /**
   * A different session releases the old one; the same session, or none yet, gets onShow on the
   * current one. The new session then fills the header, progress maximum and background, and this
   * activity registers its stt and player listeners.
   */
  override fun setRuntime(runtime: ChatReviewSession) {
    val current = this.runtime
    if (current != null && current != runtime) {
      this.runtime?.release()
    } else {
      this.runtime?.onShow()
    }
    this.runtime = runtime
    renderTasks(runtime)
    GlideImageLoader.with(runtime.context).load(runtime.partner.imageUrl).into(mBinding.ivHeadAi).start()
    mBinding.ivHeadAi.visibility = View.VISIBLE
    mBinding.tvTitle.text = runtime.chatInitResp.scene.name

    mBinding.process.max = runtime.chatInitResp.processChatTurnCount
    GlideImageLoader
      .with(runtime.context)
      .load(runtime.chatInitResp.scene.backgroundImageUrl)
      .into(mBinding.stageBackground)
      .start()
    runtime.sttEngine.addListener(sttListener)
    runtime.player.addListener(playerListener)
  }

  /**
   * Hides the tips card when there are no tasks; otherwise it hands the tasks to the sheet, then
   * refreshes the tips text.
   */
  private fun renderTasks(r: ChatReviewSession) {
    val tasks = r.userSceneTasks
    if (tasks.objects.isEmpty()) {
      mBinding.containerTaskTips.root.visibility = View.GONE
    } else {
      mBinding.containerTaskTips.root.visibility = View.VISIBLE
      mTaskBottomDialog.setTasks(tasks.objects)
    }
    renderTaskTips(task = tasks)
  }

  /**
   * When all tasks are done, progress shows total of total, e.g. 3/3. Otherwise it uses the
   * in-progress task's index plus one, or finishedCount plus one when none is in progress, e.g. 1
   * finished of 3 gives 2/3.
   */
  private fun renderTaskTips(task: ChatHibayApi.UserSceneTasks) {
    mBinding.containerTaskTips.apply {
      if (task.objects.isEmpty()) {
        root.visibility = View.GONE
        return
      }
      root.visibility = View.VISIBLE
      val total = task.objects.size
      if (task.allFinished) {
        tvTaskProgress.text = StringResUtils.getFormattedString(StringIds.chat_task_progress, total, total)
        tvTaskTitle.visibility = View.INVISIBLE
        tvTaskFinishedTitle.visibility = View.VISIBLE
      } else {
        val currentTask = task.inProgressTask
        val first = if (currentTask != null) task.objects.indexOf(currentTask) else task.finishedCount
        tvTaskProgress.text = StringResUtils.getFormattedString(StringIds.chat_task_progress, first + 1, total)
        tvTaskTitle.text = currentTask?.sceneTask?.name.orEmpty()
        tvTaskTitle.visibility = View.VISIBLE
        tvTaskFinishedTitle.visibility = View.INVISIBLE
      }
    }
  }

  /**
   * Tracks the popup and its click. Purchase opens the web page under REQUEST_GOTO_PURCHASE_PAGE,
   * and onActivityResult then re-runs boot or refreshes VIP state.
   */
  override fun onPurchaseRequested(reason: ReviewModeHost.PurchaseReason) {
    EventTracker
      .getInstance()
      .event("Speak_Dialogue_VipTrialPopup")
      .put("scene_id", mScene.id)
      .put("scene_name", reason.name)
      .send()
    ChatPurchaseDialog(
      this,
      onPurchaseClicked = { dialog ->
        dialog.dismiss()
        EventTracker
          .getInstance()
          .event("Speak_Dialogue_VipTrialPopup_Click")
          .put("scene_id", mScene.id)
          .put("scene_name", reason.name)
          .send()
        val intent =
          WebPageIntentBuilder(this)
            .setUrl("https://sa.app.example/t/gXB")
            .setHandler(DefaultWebViewListener::class.java)
            .build()
        startActivityForResult(intent, REQUEST_GOTO_PURCHASE_PAGE)
      },
      onDismiss = { dialog -> dialog.dismiss() },
    ).show()
  }

  /**
   * Every click handler and listener checks this value, so only one panel's actions can run at a
   * time.
   */
  private enum class Stage {
    BOOT,
    IDLE,
    RECORDING,
    CHECK,
    HOW_TODO,
    FOLLOW_ME_EVALUATE,
    END,
  }

  companion object {
    private const val KEY_SCENE_ID = "scene"
    private const val KEY_CHALLENGE_ID = "challenge_id"
    /**
     * Request codes must stay distinct, since onActivityResult dispatches on them with separate if
     * checks.
     */
    private const val REQUEST_GOTO_PURCHASE_PAGE = 100
    private const val REQUEST_CHANGE_PARTNER = 101
    private const val REQUEST_BIND_PHONE = 102
    private const val REQUEST_RECORD_PERMISSION = 256

    /**
     * The challenge id may be null; onCreate treats null or empty as a plain session.
     */
    fun createIntent(
      context: Context,
      sceneId: String,
      challengeId: String?,
    ): Intent = Intent(context, ChatReviewActivity::class.java).apply {
      putExtra(KEY_SCENE_ID, sceneId)
      putExtra(KEY_CHALLENGE_ID, challengeId)
    }

    /**
     * One full turn around the view's center every 2000 ms, repeated forever until clearAnimation
     * is called.
     */
    internal fun createSendAnimation(): RotateAnimation =
      RotateAnimation(
        0f,
        360f,
        RotateAnimation.RELATIVE_TO_SELF,
        0.5f,
        RotateAnimation.RELATIVE_TO_SELF,
        0.5f,
      ).apply {
        duration = 2000
        fillAfter = true
        repeatCount = RotateAnimation.INFINITE
      }

    /**
     * Builds the board configuration from the scene plus fixed objects for adapter setup, turn
     * count, teach-me body, reply body, reply handling and message sync.
     */
    private fun createConfiguration(scene: HomeApi.Scene): ReviewBoardTypes.ReviewBoardConfiguration =
      ReviewBoardTypes.ReviewBoardConfiguration(
        CreateConfigurationFlatMapLambda(scene),
        CreateConfigurationAdapterInit,
        CreateConfigurationTurnCount,
        CreateConfigurationTeachMeBody,
        CreateConfigurationReplyBody,
        CreateConfigurationReplyHandler,
        CreateConfigurationSyncMessage,
      )
  }
}
