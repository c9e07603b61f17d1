/*
 * Runs a fill-in-the-blank practice over the sentences of one topic's audio track. onCreate reads
 * the topic and position from the intent, prepares the topic audio in a paused state, then fetches
 * the sentence list. Each sentence shows its translation, plays only its own time slice of the
 * audio, and hands its words to GrammyPracticeHelper. A correct answer or a skip shows a score
 * icon and then submits progress; on success the activity starts itself again through createIntent
 * with the next index, and onNewIntent redraws from that intent using the sentences already
 * loaded.
 */
package com.solvilix.speak.learning.grammy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import grammy.GrammyPracticeHelper
import audioplayer.AudioPlayer
import com.google.gson.JsonElement
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.biz.common.utils.AudioUtils
import com.solvilix.biz.common.utils.StorageUtils
import com.solvilix.biz.misc.cview.SimpleFlowLayout
import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.api.ListenV3Api
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.SentenceTrain
import com.solvilix.speak.common.model.TopicInfoRes
import com.solvilix.speak.common.model.TrainSentences
import com.solvilix.speak.misc.cview.EasyDialog
import com.trello.rxlifecycle.android.ActivityEvent
import eq.Md5Util
import audio.AudioRequest.AudioRequestBuilder
import rx.schedulers.Schedulers
import schedulers.UiSchedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class GrammyArticlePracticeActivity : ListenActivity(), View.OnClickListener {

    private lateinit var indicator: IndicatorWrapper
    private lateinit var titleView: TextView
    private lateinit var viewProcessLeft: View
    private lateinit var viewProcessRight: View
    private lateinit var tvProcess: TextView
    private lateinit var ivScore: ImageView
    private lateinit var tvPrevSentence: TextView
    private lateinit var switchBtn: Switch
    private lateinit var tvTranslation: TextView
    private lateinit var blank: SimpleFlowLayout
    private lateinit var choices: SimpleFlowLayout
    private lateinit var scrollView: ScrollView
    private lateinit var containerFinish: RelativeLayout

    private lateinit var topicInfo: TopicInfoRes

    private lateinit var grammyPracticeHelper: GrammyPracticeHelper

    private lateinit var audioPlayer: AudioPlayer
    private lateinit var simpleAudioPlayer: app.audio2.AudioPlayer

    /**
     * Set to true only by the helper's success callback. It picks the feedback sound and icon, and
     * decides whether the next button scores or submits. It is cleared on every new intent.
     */
    private var isCorrect = false
    /**
     * True when the sentence was reached by going back. It stops automatic playback, is passed to
     * setupSentence, and lets the next button submit without scoring.
     */
    private var isPrev = false
    /**
     * Chooses where openNext goes and is carried through every intent this activity sends to
     * itself.
     */
    private var isFromDispatch = true

    /**
     * Stays empty until loading succeeds. While it is empty, currentIndex is at least the size, so
     * tryExit leaves directly.
     */
    private var sentences: List<SentenceTrain> = emptyList()

    private lateinit var exitDialog: EasyDialog
    /**
     * Mirrors the switch. When it is true, a score shown after a correct answer also submits
     * progress.
     */
    private var isAutoAdvance = true

    /**
     * Zero-based index. It can equal sentences.size after the last submission, which means the
     * practice is finished.
     */
    private var currentIndex = 0
    /**
     * Blocks duplicate submissions. It is reset on failure and on a new intent, but not on
     * success, because success leads to a new intent.
     */
    private var isSubmitting = false
    /**
     * Start of the current sentence in the audio, in milliseconds. endMillis marks its end.
     */
    private var startMillis = 0L
    private var endMillis = 0L

    companion object {

        /**
         * Uses GMT so that parsing a time on 1970-01-01 gives the offset itself; for example
         * "00:01:02,500" becomes 62500 ms.
         */
        private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.US)

        init {
            timeFormat.timeZone = TimeZone.getTimeZone("GMT")
        }

        /**
         * onCreate and onNewIntent read back these extra keys. JvmOverloads adds a Java overload
         * in which isPrev defaults to false.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context, topicRes: TopicInfoRes, currentIndex: Int, isFromDispatch: Boolean,
            isPrev: Boolean = false
        ): Intent {
            return Intent(context, GrammyArticlePracticeActivity::class.java).apply {
                putExtra("extra_user_topic_info", topicRes)
                putExtra("extra_current_index", currentIndex)
                putExtra("extra_is_from_dispatch", isFromDispatch)
                putExtra("extra_is_prev", isPrev)
            }
        }
    }

    /**
     * Back goes through tryExit instead of the default finish.
     */
    override fun onBackPressed() {
        tryExit()
    }

    /**
     * Leaves at once after the last sentence; otherwise it asks for confirmation.
     */
    private fun tryExit() {
        if (currentIndex >= sentences.size) {
            openNext()
            return
        }
        exitDialog.show()
    }

    /**
     * Shows the indicator while loading. A null body counts as a network failure. On failure,
     * handleCommonException gets the first chance, and networkFailure runs only when it returns
     * false. The indicator's failure listener calls this again to retry.
     */
    private fun loadTrainSentences() {
        ListenService.getInstance(this)
            .fetchTrainSentences(topicInfo.id)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .subscribe(object : SBRespHandler<TrainSentences>() {
                override fun onStart() {
                    indicator.show()
                }

                override fun onSuccess(t: TrainSentences?) {
                    indicator.hide()
                    if (t == null) networkFailure() else {
                        sentences = t.objects
                        showCurrentSentence()
                    }
                }

                override fun onFailure(e: RespException?) {
                    if (!handleCommonException(e)) {
                        networkFailure()
                    }
                }
            })
    }

    /**
     * The exit destination depends on how the practice was entered.
     */
    private fun openNext() {
        if (isFromDispatch) {
            startActivity(ProgressDispatchActivity.newIntent(this))
        } else {
            startActivity(GrammyTopicDetailActivity.newIntent(this))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> {
                tryExit()
            }
            R.id.finish -> {
                openNext()
            }
            R.id.title -> {
                // Copied into an ArrayList for the progress screen.
                val realData = ArrayList(sentences)
                startActivity(
                    GrammyArticlePracticeProgressActivity.createIntent(
                        this,
                        currentIndex, realData
                    )
                )
            }
            R.id.play -> {
                seekAndResume()
            }
            // Without a correct answer on a new sentence, a tap counts as a skip, so the skipped
            // icon appears before submitting. Otherwise it submits directly.
            R.id.next_sentence -> {
                if (!isCorrect && !isPrev) {
                    showScore(true)
                } else {
                    submitProgress()
                }
            }
            R.id.prev_sentence -> {
                // Decremented before building the intent so the intent carries the previous index.
                // The button is hidden at index 0.
                currentIndex--
                startActivity(
                    createIntent(
                        this,
                        topicInfo,
                        currentIndex,
                        isFromDispatch,
                        isPrev = true
                    )
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun currentSentence(): SentenceTrain? {
        // Returns null for any index outside the list, and showCurrentSentence treats that as
        // finished.
        return if (currentIndex < 0 || currentIndex >= sentences.size) null else sentences[currentIndex]
    }

    private fun playTopicVideo(videoKey: String?, url: String) {
        val name = AudioUtils.getDefaultWordAudioPath(videoKey)
        val path = File(
            StorageUtils.getPackageDir(this, 1),
            name
        )
        // The local file sits under package dir 1, and the cache file sits in package dir 8 under
        // the MD5 of the name.
        val request = AudioRequestBuilder()
            .url(url)
            .localFile(path)
            .cacheFile(
                StorageUtils.getPackageDir(
                    this,
                    8
                ), Md5Util.md5(name)
            )
            .build()
        audioPlayer.play(request)
        // Pausing right after play leaves the track prepared. Playback really starts in
        // seekAndResume.
        audioPlayer.pause()
    }

    /**
     * Jumps to the sentence start. The listener's onSeek pauses once playback passes endMillis,
     * and onPause seeks back to startMillis, so each play repeats only this slice.
     */
    private fun seekAndResume() {
        audioPlayer.seekTo(startMillis)
        audioPlayer.resume()
    }

    private fun playFeedbackSound() {
        val path = if (isCorrect) "listen/grammy_correct.mp3" else "listen/grammy_skip.mp3"
        // Uses a separate player so the feedback sound does not move the main track's position.
        simpleAudioPlayer.play(AudioRequestBuilder().assetPath(path).build())
    }

    private fun showCurrentSentence() {
        // Progress is updated before the null check, so the finished state shows a full bar.
        updateProgress()
        val data = currentSentence() ?: run {
            showFinish()
            return
        }

        tvTranslation.text =
            getString(R.string.grammy_article_practice_transition, data.translation)
        // The times are parsed before seekAndResume, which needs startMillis.
        startMillis = toMillis(data.start)
        endMillis = toMillis(data.end)
        if (!isPrev) {
            seekAndResume()
        }
        if (currentIndex == 0) {
            tvPrevSentence.visibility = View.GONE
        } else {
            tvPrevSentence.visibility = View.VISIBLE
        }
        ivScore.visibility = View.INVISIBLE
        // The helper is set up only when both deducted fields are present.
        if (data.deductedWords != null && data.deductedText != null) {
            grammyPracticeHelper.setupSentence(data.deductedWords, data.deductedText, isPrev)
        }
        fitScrollContent()
    }

    private fun clearCorrect() {
        isCorrect = false
    }

    private fun updateProgress() {
        // One-based count, capped at the size. With 10 sentences, index 3 gives 4/10 with weights
        // 4 and 6, and index 10 gives 10/10 with weights 10 and 0.
        val progress = if (currentIndex + 1 > sentences.size) {
            sentences.size
        } else {
            currentIndex + 1
        }
        tvProcess.text = getString(R.string.grammy_article_practice_process, progress, sentences.size)
        val lpLeft = viewProcessLeft.layoutParams as LinearLayout.LayoutParams
        lpLeft.weight = progress.toFloat()
        val lpRight = viewProcessRight.layoutParams as LinearLayout.LayoutParams
        lpRight.weight = (sentences.size - progress).toFloat()
    }

    private fun fitScrollContent() {
        val height = scrollView.height
        // Makes the content at least as tall as the scroll view so it fills the viewport.
        scrollView.getChildAt(0).run {
            minimumHeight = height
        }
    }

    private fun showScore(isEnterNext: Boolean) {
        playFeedbackSound()
        ivScore.visibility = View.VISIBLE
        val dr = if (isCorrect) {
            ContextCompat.getDrawable(applicationContext, R.drawable.icon_grammy_article_practice_great)
        } else {
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.icon_grammy_article_practice_skipped
            )
        }
        ivScore.setImageDrawable(dr)
        // The index is captured so the delayed task does not submit if the sentence has changed
        // within the 800 ms.
        val scoredIndex = currentIndex
        ivScore.postDelayed({
            ivScore.visibility = View.INVISIBLE
            // A skip from the next button always advances. A correct answer advances only when
            // auto-advance is on; otherwise the user taps next.
            if ((isEnterNext || isAutoAdvance) && scoredIndex == currentIndex) {
                submitProgress()
            }
        }, 800)
    }

    private fun showFinish() {
        containerFinish.visibility = View.VISIBLE
        scrollView.visibility = View.GONE
    }

    // Converts a time-of-day offset such as "HH:mm:ss,SSS" into milliseconds.
    private fun toMillis(time: String?): Long {
        if (time == null) return 0L
        return timeFormat.parse("1970-01-01 $time").time
    }

    private fun submitProgress() {
        // Ignores calls while a submission is pending, for example a tap during the score delay.
        if (isSubmitting) return
        isSubmitting = true
        val request = ListenV3Api.LearnProcessReq()
        // Sends the count of finished sentences, so index 2 is sent as 3.
        request.process = currentIndex + 1
        ListenService.getInstance(this)
            .updateUserLearnProcess(topicInfo.id, request)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .subscribe(object : SBRespHandler<JsonElement>() {
                override fun onStart() {
                    progressDialog.show()
                }
                override fun onSuccess(t: JsonElement?) {
                    progressDialog.dismiss()
                    // Moves to the next index and restarts with isPrev false. isSubmitting stays
                    // true until onNewIntent clears it.
                    currentIndex += 1
                    startActivity(
                        createIntent(
                            this@GrammyArticlePracticeActivity,
                            topicInfo,
                            currentIndex,
                            isFromDispatch,
                            false
                        )
                    )
                }

                override fun onFailure(e: RespException?) {
                    progressDialog.dismiss()
                    isSubmitting = false
                    handleCommonException(e)
                }
            })
    }

    /**
     * Created in onCreate, before any submission can show it.
     */
    private lateinit var progressDialog: EasyDialog

    /**
     * Views, listeners, extras, players and dialogs are all set up before audio preparation and
     * the sentence request, which run last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grammy_article_practice)
        indicator = findViewById(R.id.indicator)!!
        titleView = findViewById(R.id.title)!!
        viewProcessLeft = findViewById(R.id.space_left)!!
        viewProcessRight = findViewById(R.id.space_right)!!
        tvProcess = findViewById(R.id.process)!!
        ivScore = findViewById(R.id.score)!!
        tvPrevSentence = findViewById(R.id.prev_sentence)!!
        switchBtn = findViewById(R.id.switch_btn)!!
        tvTranslation = findViewById(R.id.transition)!!
        blank = findViewById(R.id.blank)!!
        choices = findViewById(R.id.choices)!!
        scrollView = findViewById(R.id.scroll_view)!!
        containerFinish = findViewById(R.id.container_finished)!!

        findViewById<View>(R.id.close)!!.setOnClickListener(this)
        findViewById<View>(R.id.play)!!.setOnClickListener(this)
        findViewById<View>(R.id.next_sentence)!!.setOnClickListener(this)
        findViewById<View>(R.id.finish)!!.setOnClickListener(this)

        titleView.setOnClickListener(this)
        tvPrevSentence.setOnClickListener(this)
        // Keeps isAutoAdvance in step with the switch.
        switchBtn.setOnCheckedChangeListener { buttonView, isChecked ->
            isAutoAdvance = isChecked
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        // The topic extra is required, and a missing one throws here.
        topicInfo = intent.getParcelableExtra("extra_user_topic_info")!!
        isFromDispatch = intent.getBooleanExtra("extra_is_from_dispatch", true)
        currentIndex = intent.getIntExtra("extra_current_index", 0)
        isPrev = intent.getBooleanExtra("extra_is_prev", false)

        titleView.text = topicInfo.title
        grammyPracticeHelper = GrammyPracticeHelper(this)
        audioPlayer = AudioPlayer(this)
        simpleAudioPlayer = app.audio2.AudioPlayer(this)

        // One object serves the callbacks from both player listener types.
        audioPlayer.setListener(object : AudioPlayer.PlayerListener,
            app.audio2.AudioPlayer.PlaybackListener {

            override fun onStart() {}

            // Rewinds to the sentence start whenever playback pauses, so the next play repeats the
            // slice.
            override fun onPause() {
                audioPlayer.seekTo(startMillis)
            }

            override fun onError() {}

            override fun onFinish() {}

            // Stops playback once it runs past the end of the current sentence.
            override fun onSeek(currentPos: Long, duration: Long) {
                if (currentPos > endMillis) {
                    audioPlayer.pause()
                }
            }
        })

        // A correct answer shows the great icon. Passing false makes submission depend on
        // auto-advance.
        grammyPracticeHelper.setCallback(object : GrammyPracticeHelper.Callback {
            override fun onSuccess() {
                isCorrect = true
                showScore(false)
            }
        })

        indicator.setOnHandleFailureListener {
            loadTrainSentences()
        }

        // The dialog cannot be cancelled. Positive dismisses it and stays on the sentence;
        // negative leaves through openNext.
        exitDialog = EasyDialog.Builder(this)
            .layout(R.layout.dialog_grammy_article_practice_exit)
            .width(resources.getDimension(R.dimen.width135))
            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
            .cancelable(false)
            .setButton(
                R.id.positive,
                { v ->
                    if (exitDialog.isShowing) {
                        exitDialog.dismiss()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            )
            .setButton(
                R.id.negative,
                { v ->
                    openNext()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            )
            .create()

        // Shown with no dim behind it while a progress submission is pending, and it ignores
        // outside touches.
        progressDialog = EasyDialog.Builder(this)
            .layout(R.layout.dialog_grammy_progress)
            .width(resources.getDimension(R.dimen.width38))
            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
            .dimAmount(0.0f)
            .gravity(Gravity.CENTER)
            .canceledOnTouchOutside(false)
            .create()

        // Audio is prepared before the sentences arrive so that the first sentence can seek
        // straight away.
        playTopicVideo(topicInfo.videoKey, topicInfo.videoMp4)
        loadTrainSentences()
    }

    /**
     * Releases both players before the base teardown.
     */
    override fun onDestroy() {
        audioPlayer.release()
        simpleAudioPlayer.release()
        super.onDestroy()
    }

    /**
     * Reuses the loaded sentences and topicInfo. Only the per-sentence state and the index come
     * from the new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        setIntent(intent)
        clearCorrect()
        isSubmitting = false
        currentIndex = intent.getIntExtra("extra_current_index", 0)
        isPrev = intent.getBooleanExtra("extra_is_prev", false)
        showCurrentSentence()

    }

    /**
     * Pausing also triggers onPause, which rewinds the main track to the sentence start. The
     * feedback player is stopped.
     */
    override fun onPause() {
        audioPlayer.pause()
        simpleAudioPlayer.stop()
        super.onPause()
    }
}
