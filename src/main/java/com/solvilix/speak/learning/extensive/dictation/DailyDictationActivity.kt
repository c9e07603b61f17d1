/*
 * Runs a dictation exercise. It loads a dictation by the id passed in the intent, splits its text
 * on spaces into one EditText per word, plays the audio, and posts the typed words with the play
 * count and elapsed time, then opens a result web page. Control runs from onCreate to
 * loadDictation, then bindDictation, which calls addInputView for each word. The first play
 * creates an ElapsedTimer, which pauses and resumes with the activity lifecycle and is carried
 * across recreation through the instance state bundle. Each onResume fetches the user profile to
 * decide whether the buy dialog blocks the screen.
 */
package com.solvilix.speak.learning.extensive.dictation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Toast
import click.DebouncedClickListener
import com.google.gson.JsonElement
import com.solvilix.base.http.resp.v3.RespException
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.databinding.ActivityDailyDictationBinding
import com.solvilix.speak.databinding.ItemDailyDictationInputBinding
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService
import com.solvilix.speak.learning.paragraph.fragment.BuyDialogFragment
import com.solvilix.speak.misc.cview.JustifyFlowLayout
import com.solvilix.tools.media.MediaPlayer
import com.trello.rxlifecycle.android.ActivityEvent
import loading.LoadingIndicator
import audio.AudioRequest
import playback.MediaSourceListener
import rx.schedulers.Schedulers
import toast.ToastUtil
import tracking.EventTracker
import schedulers.UiSchedulers

/**
 * The launching intent must carry a non-empty "id" extra; without one, onCreate finishes the
 * activity at once.
 */
class DailyDictationActivity : ListenActivity() {

    companion object {

        /**
         * Puts the id under the "id" key, the same key that onCreate reads.
         */
        fun newIntent(context: Context, id: String) : Intent {
            val intent = Intent(context, DailyDictationActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }

        /**
         * Counts active time in milliseconds on SystemClock.elapsedRealtime. A startedAt of -1
         * means stopped, and accumulatedMs holds the total of runs that have already ended.
         */
        class ElapsedTimer() {

            private var startedAt = -1L
            private var accumulatedMs = 0L

            /**
             * Reads back both values written by saveState; with a null bundle the timer stays
             * stopped at zero.
             */
            constructor(bundle: Bundle?): this() {
                bundle?.let {
                    accumulatedMs = bundle.getLong("ts_ms_count")
                    startedAt = bundle.getLong("ts_start")
                }
            }

            /**
             * Integer division truncates the result. For example, 4500 ms banked plus a run
             * started 2000 ms ago gives (2000 + 4500) / 1000 = 6 seconds.
             */
            fun getElapsedSeconds(): Long {
                return if (startedAt < 0) {
                    accumulatedMs / 1000
                } else {
                    (SystemClock.elapsedRealtime() - startedAt + accumulatedMs) / 1000
                }
            }

            /**
             * Moves the current run into accumulatedMs and marks the timer stopped. A second call
             * does nothing, so a run is never counted twice.
             */
            fun pause() {
                if (startedAt < 0) {
                    return
                }
                val current = SystemClock.elapsedRealtime()
                accumulatedMs += current - startedAt
                startedAt = -1L
            }

            /**
             * Pausing first banks any running interval before the new start point replaces it; on
             * a stopped timer this simply starts it.
             */
            fun resume() {
                pause()
                start()
            }

            fun saveState(outState: Bundle) {
                outState.putLong("ts_ms_count", accumulatedMs)
                outState.putLong("ts_start", startedAt)
                // The "learn_time" value itself is never read; onRestoreInstanceState only checks
                // that the key exists before it rebuilds the timer.
                outState.putInt("learn_time", 0)
            }

            fun start() {
                this.startedAt = SystemClock.elapsedRealtime()
            }

        }

    }

    private lateinit var binding: ActivityDailyDictationBinding
    private lateinit var dictation: ExtensiveApi.Dictation
    private lateinit var mediaPlayer : MediaPlayer
    private lateinit var indicator: LoadingIndicator
    /**
     * Stays null until the first play or a state restore, so time is counted only after the audio
     * has been started.
     */
    private var timer: ElapsedTimer? = null

    /**
     * Holds state across the whole screen: playCount grows with each play, and content, words and
     * usedTime are filled in at submit.
     */
    private val answer = ExtensiveApi.DictationAnswer()
    private val speedOptions = arrayListOf(0.5f, 0.8f, 1.0f)
    /**
     * Index 2 selects 1.0x, the starting playback speed.
     */
    private var speedIndex = 2

    /**
     * Kept in word order, which focus movement, the enable check and the joined answer all depend
     * on.
     */
    private val inputViews = ArrayList<EditText>()
    private val buyDialog = BuyDialogFragment()

    /**
     * Sizes a box to fit its expected word. The measured text width plus 0.5 (for rounding) plus
     * the horizontal padding is truncated, so 37.6 px of text with 8 px padding on each side gives
     * 54 px.
     */
    private fun measureInputWidth(input: EditText, text: String) : Int {
        val paint = input.paint
        val textWidth = paint.measureText(text)
        return (textWidth + 0.5 + input.paddingLeft + input.paddingRight).toInt()
    }

    private fun addInputView(word: String) {
        val itemBinding = ItemDailyDictationInputBinding.inflate(LayoutInflater.from(this))
        itemBinding.etInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Moves focus to the next box. On the last box nothing moves, but the action is
                // still consumed.
                EditorInfo.IME_ACTION_NEXT -> {
                    val index = inputViews.indexOf(itemBinding.etInput)
                    if (index != -1 && index < inputViews.size - 1) {
                        inputViews[index + 1].requestFocus()
                    }
                    return@setOnEditorActionListener true
                }
                EditorInfo.IME_ACTION_DONE -> {
                    hideKeyboard()
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }
        itemBinding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A typed space strips the space and moves on to the next word's input
                if (s != null && s.contains(" ")) {
                    // The setText below fires this listener again with the space gone, and that
                    // second pass runs the submit-enable check. In the last box the space is kept
                    // and no check runs.
                    val index = inputViews.indexOf(itemBinding.etInput)
                    if (index != -1 && index < inputViews.size - 1) {
                        val next = inputViews[index + 1]
                        itemBinding.etInput.setText(s.toString().replace(" ", ""))
                        itemBinding.etInput.setSelection(itemBinding.etInput.text.length)
                        next.requestFocus()
                    }
                    return
                }
                // When this box is cleared, submit stays enabled as long as any other box still
                // holds text.
                if (s == null || s.isEmpty()) {
                    for (item in inputViews) {
                        if (item.text?.isNotEmpty() == true) {
                            binding.submit.isEnabled = true
                            return
                        }
                    }
                    binding.submit.isEnabled = false
                    return
                }

                binding.submit.isEnabled = true
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Only the focused box shows the container background, which marks the current word.
        itemBinding.etInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                itemBinding.etInput.isSelected = true
                itemBinding.llInputContainer.setBackgroundResource(R.drawable.bg_extensive_daily_dictation_container)
            } else {
                itemBinding.etInput.isSelected = false
                itemBinding.llInputContainer.background = null
            }
        }
        itemBinding.etInput.tag = word
        val width = measureInputWidth(itemBinding.etInput, word)
        itemBinding.etInput.width = width
        inputViews.add(itemBinding.etInput)
        val params = JustifyFlowLayout.JustifyLayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        // Each box is added centered in the flow layout in word order, matching its position in
        // inputViews.
        binding.flowLayout.addView(itemBinding.root, params)
    }

    /**
     * The fragment's dialog is null until it has been shown, so dismiss is called only while it is
     * actually on screen.
     */
    private fun dismissBuyDialog() {
        val dialog = buyDialog.dialog
        if (null == dialog || !dialog.isShowing) {
            return
        }
        buyDialog.dismiss()
    }

    /**
     * The subscription is bound to DESTROY, so no result reaches the views after the activity is
     * gone. On failure the indicator shows its retry state.
     */
    private fun loadDictation(id: String) {
        indicator.showLoading()
        ExtensiveService
            .getInstance(this)
            .getDictation(id)
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose((bindUntilEvent(ActivityEvent.DESTROY)))
            .subscribe(SBRespController.create(this, object : SBRespHandler<ExtensiveApi.Dictation>() {
                override fun onSuccess(data: ExtensiveApi.Dictation?) {
                    indicator.hideLoading()
                    // Expects a successful response to carry data; a null here throws.
                    bindDictation(data!!)
                }

                override fun onFailure(e: Throwable?) {
                    indicator.showFailure()
                    if (e is RespException) {
                        ToastUtil.show(this@DailyDictationActivity, e.errorBody?.message)
                    }
                }
            }))
    }

    /**
     * Uses the focused view's window token and then clears its focus. With nothing focused it does
     * nothing.
     */
    private fun hideKeyboard() {
        currentFocus?.let {
            val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(it.windowToken, 0)
            it.clearFocus()
        }
    }

    /**
     * A single debounced instance serves both the play and the submit button, and it tells them
     * apart by view identity.
     */
    private inner class ClickListener: DebouncedClickListener() {

        override fun onDebouncedClick(v: View?) {
            if (v == binding.playback) {
                playAudio()
                EventTracker.getInstance().event("Listen_dictation_playclick").track()
            } else if (v == binding.submit) {
                submitAnswer()
            }
        }

    }

    /**
     * Works as a toggle. While playing it only pauses, and the player's onPause callback restores
     * the play icon. Otherwise it counts a play, hands the audio to the player and starts the
     * timer if none exists yet.
     */
    private fun playAudio() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            return
        }
        binding.playback.setImageResource(R.drawable.icon_extensive_daily_dictation_pause)
        answer.playCount++
        val request = AudioRequest.AudioRequestBuilder()
            .setUrl(dictation.audio)
            .build()
        mediaPlayer.setItem(request)
        if (null == timer) {
            timer = ElapsedTimer()
            timer!!.start()
        }
    }

    /**
     * Splits the content on single spaces, so two spaces in a row produce an empty expected word,
     * and its box is only as wide as its padding.
     */
    private fun bindDictation(dictationIn: ExtensiveApi.Dictation) {
        this.dictation = dictationIn
        binding.title.text = dictation.title
        binding.source.text = dictation.source
        binding.flowLayout.removeAllViews()
        val words = dictation.content.split(" ")
        words.forEach {
            addInputView(it)
        }
        // Runs after every box exists, since only then is the last box known.
        updateImeOptions()
    }

    /**
     * Ignores negative positions or durations. The Long values are narrowed to Int, and the seek
     * bar is written only when a value actually changes.
     */
    private fun updateProgress(position: Long, duration: Long) {
        if (position < 0 || duration < 0) {
            return
        }
        val seek = binding.seekBar
        val max = duration.toInt()
        val progress = position.toInt()
        if (seek.max != max) {
            seek.max = max
        }
        if (seek.progress != progress) {
            seek.progress = progress
        }
    }

    private fun loadUserProfile() {
        ListenService.getInstance(this)
            .fetchUserProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .subscribe(SBRespController.create(this, object : SBRespHandler<UserProfile?>() {
                override fun onSuccess(data: UserProfile?) {
                    // Read as (data non-null and VIP) or a trial dictation. Either case removes
                    // the dialog and focuses the first box; anything else shows the buy dialog.
                    if (null != data && data.isVip() || dictation.is_trial) {
                        dismissBuyDialog()
                        focusFirstInput()
                    } else {
                        showBuyDialog()
                    }
                }

                // A failed profile fetch shows a message and leaves the dialog state as it is.
                override fun onFailure(e: Throwable?) {
                    if (e is RespException) {
                        showToast(e.errorBody?.message)
                    }
                }
            }))
    }

    /**
     * Shows the dialog under the "buy" tag unless it is already visible, so repeated resumes do
     * not stack copies.
     */
    private fun showBuyDialog() {
        val dialog = buyDialog.dialog
        if (null == dialog || !dialog.isShowing) {
            buyDialog.show(supportFragmentManager, "buy")
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDailyDictationBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        val id = intent.getStringExtra("id")
        if (TextUtils.isEmpty(id)) {
            finish()
            return
        }
        id!!
        mediaPlayer = MediaPlayer(this)
        mediaPlayer.setPlaybackSpeed(speedOptions[speedIndex])
        // The player's callbacks keep the play/pause icon in step with its real state and feed
        // positions to the seek bar.
        mediaPlayer.addCallback(object : MediaSourceListener {
            override fun onComplete(request: AudioRequest?) {
                binding.playback.setImageResource(R.drawable.icon_extensive_daily_dictation_play)
            }

            override fun onPause(request: AudioRequest?) {
                binding.playback.setImageResource(R.drawable.icon_extensive_daily_dictation_play)
            }

            override fun onPlay(request: AudioRequest?) {
                binding.playback.setImageResource(R.drawable.icon_extensive_daily_dictation_pause)
            }

            override fun onError(e: Throwable?) {
                binding.playback.setImageResource(R.drawable.icon_extensive_daily_dictation_play)

            }

            override fun onSeek(position: Long, duration: Long) {
                updateProgress(position, duration)
            }

        })
        val clickListener = ClickListener()
        binding.playback.setOnClickListener(clickListener)
        binding.submit.setOnClickListener(clickListener)

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // do nothing
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
                // do nothing
            }

            // Seeking happens only when the finger lifts, and playback then resumes from the new
            // position.
            override fun onStopTrackingTouch(seek: SeekBar) {
                mediaPlayer.seek(seek.progress.toLong())
                mediaPlayer.resume()
            }

        })

        // Cycles 0.5x, 0.8x, 1.0x and back, since (2 + 1) % 3 = 0. The change is refused with a
        // toast while audio is playing.
        binding.tvSpeed.setOnClickListener {
            if (mediaPlayer.isPlaying) {
                Toast.makeText(this, "播放中无法更改倍数哦~", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            EventTracker.getInstance().event("Listen_dictation_playspeed").track()
            speedIndex = (speedIndex + 1) % speedOptions.size
            mediaPlayer.setPlaybackSpeed(speedOptions[speedIndex])
            binding.tvSpeed.text = "${speedOptions[speedIndex]}x"
        }

        // A touch on the background hides the keyboard and is consumed.
        binding.root.setOnTouchListener { _, _ ->
            hideKeyboard()
            return@setOnTouchListener true
        }

        indicator = LoadingIndicator.with(this)
        // Retry reloads the same id after a failed load.
        indicator.setOnRetryListener {
            loadDictation(id)
        }
        loadDictation(id)

        ExtensiveReviewService.requestPause(this)

        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        // The dialog can't be dismissed by back or an outside tap; closing it ends the activity.
        buyDialog.isCancelable = false
        buyDialog.setOnCloseListener {
            finish()
        }
        buyDialog.setBuyUrl("https://sa.app.example/t/waA")

        EventTracker.getInstance().event("Listen_dictation_pageview").track()
    }

    override fun onDestroy() {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The player is not created when the activity finishes early for a missing id
        if (::mediaPlayer.isInitialized) {
            mediaPlayer.release()
        }
        super.onDestroy()
    }

    /**
     * Stops the timer so time spent in the background is not counted.
     */
    override fun onPause() {
        timer?.pause()
        super.onPause()
    }

    /**
     * Rebuilds the timer only when saveState wrote one; otherwise timer stays null until the next
     * play.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (savedInstanceState.containsKey("learn_time")) {
            timer = ElapsedTimer(savedInstanceState)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        timer?.resume()
        // Runs on every resume, so the buy gate is checked again each time the screen comes back
        // to the front.
        loadUserProfile()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when no timer exists, which leaves the marker key absent on restore.
        timer?.saveState(outState)
    }

    /**
     * Skips the call when any view already has focus or no boxes exist yet. The keyboard request
     * is posted so that it runs after the focus change has been applied.
     */
    private fun focusFirstInput() {
        if (null != currentFocus || inputViews.isEmpty()) {
            return
        }
        val input = inputViews[0]
        input.requestFocus()
        input.post {
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun submitAnswer() {
        // The answer requires at least one play of the audio.
        if (answer.playCount == 0) {
            showToast("请根据音频内容进行听写哦～")
            return
        }
        val builder = StringBuilder()
        val words = ArrayList<String>()
        // Joins boxes with single spaces and keeps blank entries, so the boxes "I", "" and "go"
        // give the content "I  go" and the words ["I", "", "go"].
        inputViews.forEachIndexed { index, editText ->
            if (index == 0) {
                builder.append(editText.text)
            } else {
                builder.append(" ")
                builder.append(editText.text)
            }
            words.add(editText.text.toString())
        }
        // Because separators are added between boxes, the joined text is empty only when there is
        // no box or a single box left blank.
        if (TextUtils.isEmpty(builder)) {
            return
        }
        answer.content = builder.toString()
        answer.words = words
        hideKeyboard()
        // Whole seconds from the timer, or 0 if no timer exists.
        answer.usedTime = timer?.getElapsedSeconds() ?: 0L
        showProgressDialog(false)
        ExtensiveService
            .getInstance(this)
            .checkDictation(dictation.id, answer)
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(SBRespController.create(this, object : SBRespHandler<JsonElement?>() {
                // On success the result page is opened for this dictation id, and the activity
                // stays open underneath.
                override fun onSuccess(data: JsonElement?) {
                    dismissProgressDialog()
                    EventTracker.getInstance().event("Listen_dictation_submit").track()
                    val intent = WebPageIntentBuilder(this@DailyDictationActivity)
                        .setHandler(DefaultWebViewListener::class.java)
                        .setUrl("https://web.app.example/grammy/app/dictations/result?id=${dictation.id}")
                        .build()
                    startActivity(intent)
                }

                override fun onFailure(e: Throwable?) {
                    dismissProgressDialog()
                    if (e is RespException) {
                        ToastUtil.show(this@DailyDictationActivity, e.errorBody?.message)
                    }
                }
            }))
    }

    /**
     * Gives every box NEXT and the last one DONE, which the editor-action handler in addInputView
     * relies on.
     */
    private fun updateImeOptions() {
        inputViews.forEachIndexed { index, editText ->
            if (index == inputViews.size - 1) {
                editText.imeOptions = EditorInfo.IME_ACTION_DONE
            } else {
                editText.imeOptions = EditorInfo.IME_ACTION_NEXT
            }
        }
    }

}
