/*
 * Shows a lesson's review exercise as a list made of a header and choice questions, and controls
 * the lesson's audio through a bound review service. When the view model delivers a lesson
 * payload, the fragment binds the service and builds list items from the questions. Later profile
 * and button results patch the header in place. Once the service is bound, a wrapper around the
 * remote core drives the play/pause button and the seek bar, and the listener stub sends playback
 * events back to the view, including a countdown that moves to the next lesson after completion.
 * Submitting either posts the selected choices through the view model or, for a lesson already
 * answered, runs a re-answer flow kept in preferences.
 */
package com.solvilix.speak.learning.extensive.review.fragment

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioSettings
import app.listen.tracking.ListenTracker
import app.listening.ReAnswerPrefs
import exercise.ExerciseAdapter
import exercise.HeaderItems
import exercise.QuestionItems
import app.wordselect.ui.FloatPanel
import com.solvilix.base.android.AppContext
import com.solvilix.biz.ws.window.WindowAttribute
import com.solvilix.speak.R
import com.solvilix.speak.common.SpeakFragment
import com.solvilix.speak.common.api.KtListenApi
import com.solvilix.speak.common.model.ButtonBean
import com.solvilix.speak.common.model.ExtensiveExerciseChoice
import com.solvilix.speak.common.model.ExtensiveExerciseQuestion
import com.solvilix.speak.common.model.ExtensiveExerciseQuestions
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.model.hasSelectedChoice
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.databinding.FragmentExtensiveDoExerciseBinding
import com.solvilix.speak.databinding.LayoutDialogConfirmBinding
import com.solvilix.speak.learning.extensive.core.ExtensiveCore
import com.solvilix.speak.learning.extensive.core.ExtensiveCoreWrapper
import com.solvilix.speak.learning.extensive.core.ExtensiveListenerStub
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel
import com.solvilix.speak.misc.cview.EasyDialog
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper
import summary.SummaryManager
import toast.ToastUtil
import adapter.ListItem
import resource.Resource
import logging.Logger

class ExtensiveDoExciseFragment : SpeakFragment() {

  private lateinit var binding: FragmentExtensiveDoExerciseBinding
  private var logger: SummaryManager.TraceLogger? = null

  /**
   * Set only in onServiceBound and never cleared, so onDestroy unbinds only when a connection
   * actually arrived.
   */
  private var serviceBound = false
  private var seeking = false

  /**
   * Null until the service connects and again after it disconnects; every caller uses a safe call
   * or a local copy, so playback actions do nothing while unbound.
   */
  @Volatile
  private var coreWrapper: ExtensiveCoreWrapper? = null

  /**
   * Mirrors the last known profile isVip flag; it is passed into each new question item and pushed
   * to the adapter when ProfileObserver sees it change.
   */
  private var vip = false
  /**
   * True between onResume and onPause; renderCompleted checks it so the auto-advance countdown
   * starts only while the fragment is in the foreground.
   */
  private var resumed = false
  /**
   * Last lesson reported by renderPlay; renderCompleted compares against it so a completion for
   * another lesson does not start the countdown.
   */
  private var lesson: Lesson? = null

  private val viewModel by activityViewModels<ExtensiveReviewViewModel>()

  private val listenerStub: ExtensiveListenerStub = ReviewListenerStub()

  /**
   * Seconds left before auto-advancing; reset to 15 whenever the countdown finishes or is
   * cancelled, so the next run starts over.
   */
  private var countdown = 15
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Ticks once a second on the main looper: from 15, the first run (1s after scheduling) shows 14,
   * the fifteenth shows 0, and the sixteenth, about 16s in, hides the tip and asks the core for
   * the next lesson.
   */
  private val countdownRunnable = object : Runnable {
    override fun run() {
      if (countdown > 0) {
        countdown--
        binding.tvNextPlayTip.text = "将在 ${countdown}s 后进入下一篇播放"
        handler.postDelayed(this, 1000)
      } else {
        binding.llNextPlayTip.visibility = View.GONE
        handler.removeCallbacks(this)
        countdown = 15
        coreWrapper?.next()
      }
    }
  }

  /**
   * Built on first use; when its panel is dismissed, the highlighted word in the exercise list is
   * cleared so the selection and the dialog stay in step.
   */
  private val searchDialog: WordDialogHelper by lazy {
    WordDialogHelper(activity).apply {
      setDismissListener(object : FloatPanel.StateListener {
        override fun onPanelStateChanged(
          panel: FloatPanel<*>?,
          attribute: WindowAttribute?
        ) {
          // ignored
        }

        override fun onPanelDismissed(panel: FloatPanel<*>?) {
          exerciseAdapter.clearSelection()
        }
      })
    }
  }

  /**
   * Connection callbacks lead to onServiceBound and clearCoreWrapper; the binding itself is
   * requested in LessonLoadObserver.
   */
  private val serviceConnection: ServiceConnection = object : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
      logInfo("service connected")
      onServiceBound(service)
    }

    override fun onServiceDisconnected(name: ComponentName) {
      logInfo("service disconnected")
      clearCoreWrapper()
    }
  }

  /**
   * Built on first access with the fragment's context; its listener turns row events into
   * submit-state updates, word lookups, routing and tracking.
   */
  private val exerciseAdapter by lazy {
    ExerciseAdapter(context = requireContext()).apply {
      setListener(object : ExerciseAdapter.Listener {
        override fun onIndexChanged(index: Int) {

        }

        override fun onOptionClick() {
          updateSubmitState()
          ListenTracker.getInstance().trackQuestionOptionClick()
        }

        override fun onContentShown(image: String?, duration: Int) {
          ListenTracker.getInstance().trackQuestionContentShow()
        }

        override fun onWordClick(word: String, position: Int) {
          searchDialog.showWord(word)
          // The currentIndex observer dismisses the word dialog for any value other than 3, so
          // writing 3 here keeps the dialog that was just opened on screen.
          viewModel.currentIndex.value = 3
          // Selection changes only when a different row was tapped; tapping the same position
          // keeps the current highlight.
          if (selectedPosition != position) {
            clearSelection()
            select(position)
          }
          ListenTracker.getInstance().trackLongPress(0, word)
        }

        override fun onButtonClick(link: String) {
          // Opens the third button's redirect URL, or a fixed address when that value is null or
          // empty.
          NativeUrlRouter.route(
            activity!!,
            if (viewModel.thirdButton.value?.data?.redirectUrl
                .isNullOrEmpty()
            )
              "https://sa.speakapp.example/t/cJs"
            else viewModel.thirdButton.value?.data?.redirectUrl!!
          )
          ListenTracker.getInstance()
            .trackLessonAdClick(viewModel.thirdButton.value?.data?.title)
        }
      })
    }
  }

  override fun logMessage(msg: String) {
    Logger.debug(logTag, msg)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The ticker created here is started in onResume and stopped in onPause.
    logger = SummaryManager.newTicker(1, this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentExtensiveDoExerciseBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Listeners and the adapter are wired before the observers start, so results from the view
    // model find the list ready.
    bindViews()
    observeViewModel()
  }

  override fun onPause() {
    logger?.stop("ExtensiveDoExciseFragment onPause")
    super.onPause()
    resumed = false
  }

  override fun onResume() {
    super.onResume()
    resumed = true
    logger?.start("ExtensiveDoExciseFragment onResume")
  }

  override fun onDestroy() {
    // The pending countdown is cancelled first so the runnable cannot touch the binding or the
    // core after teardown; the listener stub is then detached before unbinding.
    handler.removeCallbacks(countdownRunnable)
    listenerStub.release()
    coreWrapper?.removeListener(this.listenerStub)
    if (serviceBound) {
      context?.unbindService(serviceConnection)
    }
    super.onDestroy()
  }

  private fun logInfo(msg: String) {
    Logger.info(logTag, msg)
  }

  private fun logError(msg: String, e: Throwable) {
    Logger.error(logTag, msg, e)
  }

  /**
   * Requests the third button at most once per value (skipped when thirdButton already holds one),
   * and only for a missing profile or one with neither isVip nor isWelroTra set.
   */
  private fun handleUserProfile(payload: ExtensiveReviewActivity.ReviewPayload) {
    if (viewModel.thirdButton.value != null) return
    val profile = payload.profile
    if(profile == null || (!profile.isVip && !profile.isWelroTra))
      viewModel.fetchDoExerciseButton()
  }

  @SuppressLint("DefaultLocale")
  private fun onServiceBound(service: IBinder) {
    serviceBound = true
    // Turns the binder into the core interface; the wrapper subclass reports remote errors through
    // logError.
    val core = ExtensiveCore.Stub.asInterface(service)
    coreWrapper = object : ExtensiveCoreWrapper(core) {
      override fun onRemoteError(exception: RemoteException) {
        logError("remote error, ", exception)
      }
    }
    coreWrapper?.addListener(listenerStub)
    // Syncs the icon and seek bar with the state the service already has when the connection
    // arrives; a missing position or duration falls back to 0.
    if (coreWrapper?.isPlaying == true) {
      showPlayIcon()
    } else {
      showPauseIcon()
    }
    updateSeekBar(
      coreWrapper?.position ?: 0L,
      coreWrapper?.duration ?: 0L
    )
  }

  private fun clearCoreWrapper() {
    coreWrapper = null
  }

  private fun showPlayIcon() {
    binding.ivMediaSwitch.setImageResource(R.drawable.icon_extensive_do_exercise_play)
  }

  private fun showPauseIcon() {
    binding.ivMediaSwitch.setImageResource(R.drawable.icon_extensive_do_exercise_pause)
  }

  private fun bindViews() {
    binding.ivMediaSwitch.setOnClickListener {
      coreWrapper?.apply {
        // Ended or idle playback is first prepared with the view model's lesson and then resumed;
        // otherwise the click switches between pause and resume.
        if (isEnded || isIdling) {
          prepareAndResume()
        } else if (isPlaying) {
          pause()
        } else {
          resume()
        }
        // isPlaying is read after the action, so the tracked value is the state the core reports
        // right after the click.
        ListenTracker.getInstance().trackQuestionPlayClick(isPlaying)
      }
    }

    // Captured by the submit listener below. Clicks less than 1500ms after the last accepted one
    // are dropped: clicks at 0ms, 1000ms and 1600ms run the handler at 0ms and 1600ms only.
    var lastClickedTime = 0L

    binding.btnSubmit.setOnClickListener {
      val currentTime = System.currentTimeMillis()
      if (currentTime - lastClickedTime > 1500) {
        lastClickedTime = currentTime
        ListenTracker.getInstance().trackQuestionsBtnClick(binding.btnSubmit.text.toString())
        // An answered lesson goes through the re-answer flow; otherwise the selected choices are
        // posted.
        if (exerciseAdapter.isAnswered)
          submitAnswer()
        else submitExercise()
      }
    }

    binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
      }

      override fun onStartTrackingTouch(seekBar: SeekBar) {
        seeking = true
      }

      override fun onStopTrackingTouch(seekBar: SeekBar) {
        seeking = true
        // Seeks to the dragged position and then resumes, even if playback was paused before the
        // drag.
        coreWrapper?.seek(seekBar.progress.toLong())
        coreWrapper?.resume()
      }
    })

    // Adds a width48 bottom inset to the last row only; other rows keep the default zero offsets.
    binding.doExerciseRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
      override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
      ) {
        // extra bottom space below the last item
        val layoutParams: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
        val position = layoutParams.viewLayoutPosition
        val itemCount = exerciseAdapter.itemCount
        if (position == itemCount - 1) {
          outRect.bottom = resources.getDimension(R.dimen.width48).toInt()
        }
      }
    })
    binding.doExerciseRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    binding.doExerciseRecyclerView.adapter = exerciseAdapter

    // Hides the tip, drops the pending tick and restores 15, so a later completion starts a full
    // countdown.
    binding.tvNextPlayCancel.setOnClickListener {
      binding.llNextPlayTip.visibility = View.GONE
      handler.removeCallbacks(countdownRunnable)
      countdown = 15
    }
  }

  private fun prepareAndResume() {
    coreWrapper?.prepare(viewModel.lesson.value)
    coreWrapper?.resume()
  }

  private fun observeViewModel() {
    // All observers use the view lifecycle, so they detach when the view is destroyed even though
    // the activity-scoped view model outlives it.
    viewModel.lessonData.observe(viewLifecycleOwner, LessonLoadObserver())
    viewModel.commitState.observe(viewLifecycleOwner, AnswerSubmitObserver())
    viewModel.currentIndex.observe(viewLifecycleOwner, Observer {
      if (it != 3) {
        searchDialog.dismissDialog()
      }
    })
    viewModel.userProfile.observe(viewLifecycleOwner, ProfileObserver())
    viewModel.thirdButton.observe(viewLifecycleOwner, ButtonObserver())
  }

  private fun submitAnswer() {
    // A stored count of 1 locks the answers at once, and 0 or 2 asks first through the dialog; any
    // other value leaves the click without effect.
    when (ReAnswerPrefs.getReAnswerCount(context)) {
      1 -> {
        lockAnswers()
      }

      0, 2 -> {
        showReAnswerDialog()
      }
    }
  }

  /**
   * Puts the list into the answered state. The button is disabled with the confirm text, and the
   * lesson id is stored with a true re-answer flag, which applyQuestions later reads back as
   * answered.
   */
  private fun lockAnswers() {
    binding.btnSubmit.setText(R.string.confirm_commit)
    binding.btnSubmit.isEnabled = false
    exerciseAdapter.isAnswered = true
    exerciseAdapter.refreshState(false)
    viewModel.lesson.value?.id?.let {
      ReAnswerPrefs.setLessonReAnswer(activity, true, it)
    }
  }

  private inner class LessonLoadObserver :
    ResultObserver<ExtensiveReviewActivity.ReviewPayload>() {

    /**
     * Null payloads are skipped. Otherwise it binds the review service, may request the third
     * button, shows the questions and tracks a page view, in that order.
     */
    override fun onSuccess(data: ExtensiveReviewActivity.ReviewPayload?) {
      if (data == null) return
      context?.bindService(
        ExtensiveReviewService.createIntent(activity),
        serviceConnection,
        Context.BIND_AUTO_CREATE
      )
      handleUserProfile(data)
      val lesson = data.lesson
      val userProfile = data.profile
      // Defaults to false when the payload has no questions.
      val isTrending =
        if (data.exerciseQuestions != null) data.exerciseQuestions.isTrending else false
      searchDialog.setDefaultText(data.lesson.id)
      data.exerciseQuestions?.let { applyQuestions(data.exerciseQuestions) }
      ListenTracker.getInstance().trackQuestionsPv(
        lesson.id,
        lesson.cnTitle,
        lesson.courseId,
        lesson.courseTitle,
        userProfile?.isVip ?: false,
        lesson.memberOnly,
        isTrending
      )
    }
  }

  /**
   * Rebuilds the whole list: a header when the lesson has a cnTitle, then one item per type 1
   * question; questions of other types are dropped.
   */
  private fun applyQuestions(questions: ExtensiveExerciseQuestions?) {
    val mutableList = mutableListOf<ListItem>()
    viewModel.lesson.value?.cnTitle?.let { cnTitle: String ->
      mutableList.add(HeaderItems.Header(title = cnTitle).also { header ->
        (viewModel.thirdButton.value as? Resource.Success<ButtonBean>)?.data?.let {
          header.buttonText = it.text
        }
        (viewModel.userProfile.value as? Resource.Success<UserProfile>)?.data?.let {
          header.isLocked = !(it.isVip || it.isWelroTra)
        }
      })
    }
    var isReAnswer = false

    // True after lockAnswers stored a true flag for this lesson; AnswerSubmitObserver stores false
    // after a successful post.
    val isAnswered = ReAnswerPrefs
      .isLessonReAnswer(
        activity,
        viewModel.lesson.value?.id
          ?: ""
      )
    questions?.objects?.forEach { question: ExtensiveExerciseQuestion ->
      when (question.type) {
        1 -> {
          // Reassigned for each question, so the final value comes from the last type 1 question.
          // If the first question has a choice and the second does not, the button is disabled and
          // isReAnswer ends false.
          isReAnswer = question.hasSelectedChoice() && !isAnswered
          if (!isReAnswer) {
            // Not re-enabled here; updateSubmitState turns it back on once every question has a
            // valid choice.
            binding.btnSubmit.isEnabled = false
          }
          mutableList.add(
            QuestionItems.Question(
              id = question.id,
              number = question.number,
              content = question.subject,
              choices = question.choices,
              mask = question.isAnalysisTriable,
              answer = question.analysis,
              isVip = vip
            ).apply {
              // Subject text is shown for trending question sets or when the set's own
              // subjectVisible flag allows it.
              subjectVisible = questions.isTrending || questions.subjectVisible
            }
          )
        }
      }
    }
    exerciseAdapter.setItems(mutableList)
    exerciseAdapter.isReAnswer = isReAnswer

    /*for 重新答题模式*/
    exerciseAdapter.isAnswered = isAnswered
    binding.btnSubmit.setText(
      if (isReAnswer)
        R.string.re_answer
      else R.string.confirm_commit
    )
  }

  /**
   * Receives playback events from the core and shows them in the controls; it is registered in
   * onServiceBound and detached in onDestroy.
   */
  private inner class ReviewListenerStub : ExtensiveListenerStub("Review") {
    override fun renderPlay(lesson: Lesson) {
      binding.ivMediaSwitch.setImageResource(R.drawable.icon_extensive_do_exercise_play)
      // Keeps the view model and the local lesson in step with what the service is playing.
      viewModel.selectLesson(lesson)
      this@ExtensiveDoExciseFragment.lesson = lesson
    }

    override fun rendererLessonChanged(lesson: Lesson) {

    }

    @SuppressLint("DefaultLocale")
    override fun renderSeek(position: Long, duration: Long) {
      updateSeekBar(position, duration)
    }

    override fun renderPause() {
      binding.ivMediaSwitch.setImageResource(R.drawable.icon_extensive_do_exercise_pause)
    }

    override fun renderCompleted(lesson: Lesson) {
      binding.ivMediaSwitch.setImageResource(R.drawable.icon_extensive_do_exercise_pause)
      // Auto-advance needs three things: the fragment is resumed, ordered course playback is
      // enabled, and the completed lesson equals the last one started through renderPlay.
      if (resumed) {
        if (AudioSettings.isCourseOrderPlayEnabled(activity)) {
          if (this@ExtensiveDoExciseFragment.lesson == lesson) {
            showNextPlayTip()
            scheduleCountdown()
          }
        }
      }
    }

    override fun renderError(errno: Int, message: String) {
      //ignored
    }

    override fun renderLessonCompleted(lesson: Lesson) {

    }

    override fun renderBuffering(active: Boolean) {
      binding.seekBar.setLoading(active)
    }

    override fun seekToCue(position: Long) {
      // Copied to a local so the null check still holds for the duration read, even if the
      // volatile field is cleared in the meantime.
      val wrapper = coreWrapper
      if (wrapper != null) {
        updateSeekBar(position, wrapper.duration)
      }
    }

    override fun renderLearningStatusChanged(position: Long, duration: Long) {

    }
  }

  /**
   * Negative values are ignored. Both values are narrowed with toInt, and a setter runs only when
   * its value differs: position 30000 with duration 180000 sets progress 30000 of max 180000 once,
   * and repeating the call changes nothing.
   */
  private fun updateSeekBar(position: Long, duration: Long) {
    if (position < 0 || duration < 0) return
    val max = duration.toInt()
    val progress = position.toInt()
    binding.seekBar.apply {
      // Max is set before progress so a new progress is not clamped to an old, smaller max.
      if (getMax() != max) setMax(max)
      if (getProgress() != progress) setProgress(progress)
    }
  }

  private fun showNextPlayTip() {
    // Matches the countdown's starting value of 15.
    binding.tvNextPlayTip.text = "将在 15s 后进入下一篇播放"
    binding.llNextPlayTip.visibility = View.VISIBLE
  }

  private inner class AnswerSubmitObserver : ResultObserver<Any>() {
    override fun onError(throwable: Throwable) {
      // Only a toast is shown; the list state and the button text stay as they were.
      showToastText(throwable.message)
    }

    override fun onSuccess(data: Any?) {
      // Switches the list to its submitted state and offers re-answering; the false flag stored
      // here makes applyQuestions treat the lesson as not answered next time.
      exerciseAdapter.refreshState(true)
      binding.btnSubmit.setText(R.string.re_answer)
      viewModel.lesson.value?.id?.let {
        ReAnswerPrefs.setLessonReAnswer(activity, false, it)
      }
    }
  }

  /**
   * Enables submit only if every question item has a selectedIndex inside its choices; headers are
   * skipped, and a list with no questions enables the button.
   */
  private fun updateSubmitState() {
    for (item in exerciseAdapter.items) {
      if (item is QuestionItems.Question) {
        if (item.selectedIndex < 0 || item.selectedIndex >= item.choices.size) {
          binding.btnSubmit.isEnabled = false
          return
        }
      }
    }
    binding.btnSubmit.isEnabled = true
  }

  private inner class ProfileObserver : ResultObserver<UserProfile>() {
    override fun onSuccess(userProfile: UserProfile?) {
      // Does nothing before the list is filled; in that case applyQuestions reads the profile
      // itself.
      if (userProfile == null) return
      val items = exerciseAdapter.items
      if (items.isEmpty()) return
      if (vip != userProfile.isVip) {
        vip = userProfile.isVip
        exerciseAdapter.setVip(vip)
      }
      for ((i, item) in items.withIndex()) {
        if (item is HeaderItems.Header) {
          // Locked unless the profile has isWelroTra or isVip, the same rule applyQuestions uses.
          val newLocked = !userProfile.isWelroTra && !userProfile.isVip
          if (newLocked != item.isLocked) {
            item.isLocked = newLocked
            exerciseAdapter.notifyItemChanged(i, "")
          }
          // Only the first header is updated; it is notified with a non-null payload, so the row
          // can rebind in part.
          break
        }
      }
    }
  }

  private inner class ButtonObserver : ResultObserver<ButtonBean>() {
    override fun onSuccess(buttonBean: ButtonBean?) {
      // Null or empty text is ignored, and the tracking call at the end runs only when the list
      // has items.
      if (buttonBean == null || buttonBean.text.isNullOrEmpty()) return
      val items = exerciseAdapter.items
      if (items.isEmpty()) return
      for ((i, item) in items.withIndex()) {
        if (item is HeaderItems.Header) {
          if (buttonBean.text != item.buttonText) {
            item.buttonText = buttonBean.text
            exerciseAdapter.notifyItemChanged(i, "")
          }
          break
        }
      }
      ListenTracker.getInstance().trackLessonAdLine(buttonBean.title)
    }
  }

  private fun showReAnswerDialog() {
    // This local binding shadows the fragment's binding, so inside this method binding refers to
    // the dialog layout.
    val binding = LayoutDialogConfirmBinding.inflate(
      layoutInflater,
      null, false
    )
    binding.title.setText(R.string.learning_extensive_show_confirm_re_answer)
    binding.content.setText(R.string.learning_extensive_clear_before_answer)
    binding.checkBox.setText(R.string.learning_extensive_no_remind)
    val drawable = ContextCompat.getDrawable(
      requireContext(),
      R.drawable.selector_radio_button
    )
    val size = AppContext.getInstance().resources.getDimension(R.dimen.width6)
    // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to width6 first.
    drawable?.setBounds(0, 0, size.toInt(), size.toInt())
    binding.checkBox.setCompoundDrawables(drawable, null, null, null)
    val dialog = EasyDialog.Builder(requireActivity())
      .view(binding.root)
      .width(ViewGroup.LayoutParams.MATCH_PARENT)
      .height(ViewGroup.LayoutParams.MATCH_PARENT)
      .cancelable(false)
      .canceledOnTouchOutside(false)
      .gravity(Gravity.NO_GRAVITY)
      .build()
    // Left cancels: a checked box stores re-answer mode false, and the answers stay editable.
    dialog.setOnClickListener(
      R.id.btn_left
    ) {
      if (binding.checkBox.isChecked) {
        ReAnswerPrefs
          .setReAnswerMode(context, false)
      }
      dialog.dismiss()
    }
    // Right confirms: a checked box stores mode true, and then the answers are locked.
    dialog.setOnClickListener(
      R.id.btn_right
    ) {
      if (binding.checkBox.isChecked) {
        ReAnswerPrefs
          .setReAnswerMode(context, true)
      }
      lockAnswers()
      dialog.dismiss()
    }
    dialog.show()
  }

  private fun scheduleCountdown() {
    // The first tick comes after one second; the runnable posts itself again from there.
    handler.postDelayed(countdownRunnable, 1000)
  }

  /**
   * Collects one answer per question, each holding the selected choice id and the question's
   * answer. The first question without a valid choice shows a toast and stops the submit without
   * posting.
   */
  private fun submitExercise() {
    val cmds = mutableListOf<KtListenApi.PostLessonExerciseAnswerItem>()
    val params: KtListenApi.PostLessonExerciseAnswersQuest =
      KtListenApi.PostLessonExerciseAnswersQuest(
        cmds
      )
    for (item in exerciseAdapter.items) {
      if (item is QuestionItems.Question) {
        if (item.selectedIndex < 0 || item.selectedIndex >= item.choices.size) {
          ToastUtil.show(context, "请完成选项后再提交哦~")
          return
        }

        val selectedChoice: ExtensiveExerciseChoice =
          item.choices[item.selectedIndex]
        val cmd: KtListenApi.PostLessonExerciseAnswerItem =
          KtListenApi.PostLessonExerciseAnswerItem(
            listOf(
              selectedChoice.id
            ), item.answer
          )
        cmds.add(cmd)
      }
    }
    // Posted only when the view model has a lesson id; the result arrives through
    // AnswerSubmitObserver.
    viewModel.lesson.value?.id?.let {
      viewModel.postLessonExerciseAnswers(it, params)
    }
  }
}
