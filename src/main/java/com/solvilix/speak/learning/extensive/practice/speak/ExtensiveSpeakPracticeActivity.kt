/*
 * Runs a speaking-practice screen for one lesson: it loads the lesson's sentences with the user's
 * local and uploaded recordings, lists them, plays model audio for the focused sentence and scores
 * the user's reading through a speech engine. refreshSentences zips three sources into adapter
 * rows, then scrollToSentence picks a start row, which feeds onSentenceChosen and
 * playCurrentSentence. Model audio comes either from a per-sentence file or from one lesson file
 * cut by start and end offsets, chosen by whether the first sentence has audio. Each recognition
 * result updates sentenceRecords, the progress text and the adapter, and is saved for syncing
 * through the base class. sentenceRecords, currentIndex and the segment offsets are the state
 * these paths share.
 */
package com.solvilix.speak.learning.extensive.practice.speak

import tracking.EventTracker
import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.JsonElement
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.UserUtils
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.biz.common.utils.AudioUtils
import com.solvilix.biz.common.utils.StorageUtils
import com.solvilix.biz.ws.window.WindowAttribute
import com.solvilix.speak.R
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.SentenceTrain
import com.solvilix.speak.common.model.SpeakSentenceRecord
import com.solvilix.speak.common.model.SpeakUserSetting
import com.solvilix.speak.common.model.TrainSentences
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.practice.speak.sync.BaseSpeakRecordSyncActivity
import com.solvilix.speak.learning.extensive.practice.speak.sync.SpeakRecord
import com.solvilix.speak.learning.extensive.practice.speak.sync.SpeakRecordRealm
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper
import com.trello.rxlifecycle.android.ActivityEvent
import listen.SpeakFinishDialog
import eq.Md5Util
import practice2.PracticeLimits
import audio.AudioRequest
import app.wordselect.ui.FloatPanel
import permission.RecordPermissionDialog
import audioplayer.AudioPlayer
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers
import schedulers.UiSchedulers
import summary.SummaryManager
import app.listen.tracking.ListenTracker
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ExtensiveSpeakPracticeActivity : BaseSpeakRecordSyncActivity(), View.OnClickListener, ISpeechEngine.Listener {
    companion object {
        /**
         * Intent extra keys read back in onCreate; lesson and mode must be present or the screen
         * finishes at once, while progress, standard score and VIP flag fall back to 0, 75 and
         * false.
         */
        private const val EXTRA_LESSON = "extra_extensive_lesson"
        private const val EXTRA_MODE = "extra_speak_mode"
        private const val EXTRA_PROGRESS = "extra_learn_progress"
        private const val EXTRA_STANDARD_SCORE = "extra_standard_score"
        private const val EXTRA_IS_VIP = "extra_is_vip"
        /**
         * Request code sent with the record-audio permission request and matched again in
         * onRequestPermissionsResult.
         */
        private const val RECORDING_PERMISSION_REQUEST = 0x999

        /**
         * Template with two %s slots, filled in onClick with VIP_VALUE_PRACTICE and the course
         * name before routing.
         */
        private const val VIP_URL_FORMAT =
            "https://web.app.example/grammy/landing/membership?utm_campaign=\u542c\u529b\u53e3\u8bed\u4f1a\u5458&utm_source=\u793a\u4f8b\u53e3\u8bed&utm_medium=App&utm_term=%s&utm_content=%s"
        private const val VIP_VALUE_PRACTICE = "\u53e3\u8bed\u8bad\u7ec3-\u8bd5\u7528"

        /**
         * Parses sentence time stamps; prefixing them with the epoch date and fixing the zone to
         * GMT makes the parsed time equal the offset in milliseconds from the start of the audio,
         * whatever the device zone.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

        /**
         * 创建启动 Intent 的工厂方法。
         * Creates an intent for launching the screen.
         */
        fun createIntent(
            context: Context,
            lesson: Lesson,
            mode: SpeakMode,
            progress: Int,
            standardScore: Int,
            isVip: Boolean
        ): Intent = Intent(context, ExtensiveSpeakPracticeActivity::class.java)
            .putExtra(EXTRA_LESSON, lesson)
            .putExtra(EXTRA_MODE, mode)
            .putExtra(EXTRA_PROGRESS, progress)
            .putExtra(EXTRA_STANDARD_SCORE, standardScore)
            .putExtra(EXTRA_IS_VIP, isVip)
    }

    private lateinit var indicator: IndicatorWrapper
    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvProgress: TextView
    private lateinit var modeSwitch: Switch
    private lateinit var tvSpeak: TextView
    private lateinit var tvRepeat: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var ivUp: ImageView
    private lateinit var tvJoin: TextView

    private lateinit var adapter: SpeakSentenceAdapter
    private lateinit var seManager: SpeechEngineController
    private lateinit var audioPlayer: AudioPlayer
    /**
     * Second player for short clips (the user's own recordings and the skip sound), kept apart
     * from audioPlayer so model audio and clips can be paused separately.
     */
    private lateinit var simpleAudioPlayer: AudioPlayer
    private lateinit var speechResultHelper: SpeakScoreFormatter

    private lateinit var lesson: Lesson
    private lateinit var mode: SpeakMode

    /**
     * Free limit handed to the adapter, derived from the sentence list size by PracticeLimits
     * after each successful load.
     */
    private var sentenceCount: Int = 0
    private lateinit var sentenceList: List<SentenceTrain>
    // 标记句子是否带有单独的音频（按第一句判断）。
    private var hasAudio: Boolean = false
    /**
     * Started in onResume and stopped in onPause.
     */
    private var monitor: SummaryManager.TraceLogger? = null

    private lateinit var ivSetting: ImageView
    private lateinit var settingDialog: SpeakPracticeSettingDialog

    /**
     * Speed chosen in the settings dialog; set again after every new play request in
     * playCurrentSentence.
     */
    private var playbackSpeed: Float = 1.0f
    /**
     * Offsets in milliseconds of the focused sentence inside the lesson audio, from parseTime;
     * read by seekAudioToStart and audioListener.
     */
    private var segmentEnd: Long = 0
    private var segmentStart: Long = 0
    private var isVip: Boolean = false
    /**
     * Pass mark sent to the speech engine with each evaluation.
     */
    private var standardScore: Int = 75

    /**
     * Latest record per sentence sequence, merged from local and remote loads and updated by each
     * result; its size is the progress count, and reaching the sentence count marks the lesson
     * complete.
     */
    val sentenceRecords: MutableMap<Int, SpeakSentenceRecord> = mutableMapOf()

    private lateinit var currentSentence: SentenceTrain
    /**
     * Stays -1 until a sentence is chosen; playCurrentSentence does nothing while it is negative.
     */
    private var currentIndex = -1
    /**
     * Created on first access in onCreate; when its panel closes the focused row is redrawn.
     */
    private val searchDialog by lazy {
        WordDialogHelper(activity).apply {
            setDismissListener(object : FloatPanel.StateListener {
                override fun onPanelStateChanged(panel: FloatPanel<*>?, attribute: WindowAttribute?) {}

                override fun onPanelDismissed(panel: FloatPanel<*>?) {
                    adapter.refreshFocusedItem()
                }
            })
        }
    }

    /**
     * Every interaction log line goes through the speech engine controller, so seManager must
     * already be set.
     */
    private fun logEvent(event: String) {
        seManager.log(event)
    }

    /**
     * Kept so onDestroy can dismiss it.
     */
    private var resultDialog: SpeakFinishDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extensive_speak_practice)

        // 读取交给当前界面处理的数据。
        val lesson = intent.getParcelableExtra<Lesson>(EXTRA_LESSON)
        // A missing extra yields null here, and the check below ends the screen before any view or
        // player is set up.
        val mode = intent.getSerializableExtra(EXTRA_MODE) as SpeakMode?
        val currentProgress = intent.getIntExtra(EXTRA_PROGRESS, 0)
        standardScore = intent.getIntExtra(EXTRA_STANDARD_SCORE, 75)
        isVip = intent.getBooleanExtra(EXTRA_IS_VIP, false)

        if (lesson == null || mode == null) {
            finish()
            return
        }
        this.lesson = lesson
        // Touching searchDialog here creates the lazy helper.
        searchDialog.setLessonId(lesson.id)
        this.mode = mode

        // 先绑定当前界面需要操作的控件。
        this.indicator = findViewById(R.id.indicator)!!
        this.ivClose = findViewById(R.id.close)!!
        this.tvTitle = findViewById(R.id.title)!!
        this.tvProgress = findViewById(R.id.progress)!!
        this.modeSwitch = findViewById(R.id.btn_switch)!!
        this.tvSpeak = findViewById(R.id.tv_speak)!!
        this.tvRepeat = findViewById(R.id.tv_repeat)!!
        this.recyclerView = findViewById(R.id.recycler_view)!!
        this.tvJoin = findViewById(R.id.join)!!
        this.ivUp = findViewById(R.id.up)!!

        // 创建后续要用到的工具对象，再把句子列表渲染出来。
        this.seManager = SpeechEngineController(this)
        this.audioPlayer = AudioPlayer(this)
        this.simpleAudioPlayer = AudioPlayer(this)
        this.speechResultHelper = SpeakScoreFormatter(this)
        this.adapter = SpeakSentenceAdapter(this, this.mode, isVip)
        this.recyclerView.layoutManager = LinearLayoutManager(this)
        this.recyclerView.adapter = adapter
        // Adds a bottom gap of margin10 under every row.
        this.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.bottom = resources.getDimension(R.dimen.margin10).toInt()
            }
        })
        (recyclerView.itemAnimator as SimpleItemAnimator).apply {
            supportsChangeAnimations = false
        }
        // Starting VIP state comes from the intent; fetchUserProfile in onResume may change it.
        this.tvJoin.visibility = if (isVip) View.GONE else View.VISIBLE
        this.ivSetting = findViewById(R.id.iv_setting)!!

        this.settingDialog = SpeakPracticeSettingDialog()
        this.ivSetting.setOnClickListener {
            onSettingClicked(it)
        }

        this.settingDialog.setListener(object : SpeakPracticeSettingDialog.SpeakSettingListener {
            override fun onSpeedChanged(speed: Float) {
                applyPlaybackSpeed(speed)
            }
        })

        // updateProgressUi sets modeSwitch.isChecked before bindListeners attaches the change
        // listener, so the initial state does not fire onSwitchChanged, its tracking or its
        // settings upload.
        updateProgressUi(currentProgress)
        bindListeners()
        // Data loads last, once the adapter callbacks and the indicator retry handler are wired.
        refreshSentences()

        monitor = SummaryManager.newTicker(4, this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> exitPractice()
            // Scrolls back to the focused sentence; the scroll listener decides when this button
            // is visible.
            R.id.up -> recyclerView.scrollToPosition(currentIndex)
            R.id.join -> {
                // Falls back to cnTitle when courseTitle is null or empty.
                val courseName = if (TextUtils.isEmpty(lesson.courseTitle)) lesson.cnTitle else lesson.courseTitle
                val nativeUrl = String.format(VIP_URL_FORMAT, VIP_VALUE_PRACTICE, courseName)
                NativeUrlRouter.route(this, nativeUrl)
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        exitPractice()
    }

    override fun onDestroy() {
        resultDialog?.dismiss()

        // onCreate may finish before the players exist, so release is guarded on
        // simpleAudioPlayer, which is assigned after audioPlayer and seManager; if it is set, all
        // three are.
        if (::simpleAudioPlayer.isInitialized) {
            audioPlayer.release()
            simpleAudioPlayer.release()
            seManager.releaseEngine()
        }

        super.onDestroy()
    }

    override fun onPause() {
        // Both players pause so no audio keeps playing while the screen is in the background.
        audioPlayer.pause()
        simpleAudioPlayer.pause()
        logEvent("Activity.onPause")
        logDebug("onPause")
        monitor?.stop("ExtensiveSpeakPracticeActivity onPause")
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            RECORDING_PERMISSION_REQUEST ->
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                // 明确提示用户：需要开启「录音权限」才能录音
                    showPermissionDenied()
        }
    }

    override fun onResume() {
        super.onResume()
        logDebug("onResume")
        monitor?.start("ExtensiveSpeakPracticeActivity onResume")
        // 当前界面显示时，刷新会员状态。
        fetchUserProfile()
    }

    /**
     * 开始录音时更新列表状态。
     */
    override fun onStart2(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
        // The adapter gets a state code from each engine callback: this one on start, the one
        // below on stop and on error.
        adapter.updateRecordState(1)
    }

    override fun onStop(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
        adapter.updateRecordState(3)
    }

    override fun onError3(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest, msg: String) {
        // Errors show the engine message and leave the row in the same state as a normal stop.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        adapter.updateRecordState(3)
    }

    /**
     * 处理句子播放、录音、收藏与查词等交互。
     */
    private fun bindListeners() {
        // Close, up and join go to onClick; the switch goes to onSwitchChanged.
        this.ivClose.setOnClickListener(this)
        this.ivUp.setOnClickListener(this)
        this.tvJoin.setOnClickListener(this)
        this.modeSwitch.setOnCheckedChangeListener(this::onSwitchChanged)
        this.adapter.setListener(object : SpeakSentenceAdapter.Listener {
            override fun onStop(data: SpeakSentenceAdapter.SpeakData) {
                // The row is marked first, then the engine is cancelled.
                adapter.setRecordState(4)
                stopRecording("onStopRecord")
            }

            override fun onRecord(data: SpeakSentenceAdapter.SpeakData) {
                stopAudio()
                stopSimpleAudio()
                startRecording(data)
            }

            override fun onPlay(data: SpeakSentenceAdapter.SpeakData) {
                logEvent("onPlayClicked")
                stopSimpleAudio()
                playCurrentSentence()
            }

            override fun onLike(data: SpeakSentenceAdapter.SpeakData) {
                val train = data.data
                // The like flag flips locally and the row redraws before the request is sent; the
                // request runs on the io scheduler and its outcome is ignored, so the row keeps
                // the new flag.
                train.like = !train.like
                adapter.notifyItemChanged(adapter.items.indexOf(data))

                ListenTracker.getInstance().trackVipFavorite()

                ExtensiveService.getInstance(this@ExtensiveSpeakPracticeActivity).setSentenceLike(lesson.id, train.sequence, train.like)
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Subscriber<JsonElement>() {
                        override fun onCompleted() {}

                        override fun onError(e: Throwable) {}

                        override fun onNext(t: JsonElement?) {}
                    })
            }

            override fun onTranslationToggle(data: SpeakSentenceAdapter.SpeakData) {
            }

            override fun onMyRecord(item: SpeakSentenceAdapter.SpeakData, path: String?, url: String?) {
                logEvent("onMyRecordPlayClick")
                stopAudio()
                playMyRecord(item, path, url)
            }

            override fun onFocusChanged(data: SpeakSentenceAdapter.SpeakData) {
                logEvent("onItemChange")
                stopSimpleAudio()
                // indexOf searches the adapter's item list; -1 falls through onSentenceChosen's
                // range check and only replays the current sentence.
                val index = adapter.items.indexOf(data)
                onSentenceChosen(index)
            }

            override fun onWordClick(word: String, data: SpeakSentenceAdapter.SpeakData) {
                logEvent("onTextLongPressed")
                stopSimpleAudio()
                stopAudio()
                // Both players are paused before the word panel opens; the panel's dismiss
                // listener redraws the focused row.
                searchDialog.showTrimmed(word)
                ListenTracker.getInstance().trackLongPress(3, word)
            }

        })
        this.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // While recording, the up button keeps whatever state it had.
                if (seManager.isRecording()) return
                if (recyclerView.layoutManager is LinearLayoutManager) {
                    val layoutManager = recyclerView.layoutManager
                    val firstPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // Shown once the first visible row is at least 8 past the focused one; for
                    // example with currentIndex 3 it appears when row 11 is first visible, and
                    // hides when scrolling back.
                    if (firstPosition >= currentIndex + 8) {
                        ivUp.visibility = View.VISIBLE
                    } else {
                        ivUp.visibility = View.GONE
                    }
                }
            }
        })

        // The failure view's retry reloads sentences and records from scratch.
        this.indicator.setOnHandleFailureListener { refreshSentences() }
    }

    private fun onSettingClicked(v: View) {
        settingDialog.show(supportFragmentManager, "setting")
    }

    /**
     * 切换自由说和跟读模式。
     */
    @SensorsDataInstrumented
    private fun onSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The current sentence replays first; afterwards the mode is stored, uploaded through
        // saveUserSetting and pushed to the adapter without reloading the sentences.
        trackSwitchClick()
        stopSimpleAudio()
        logEvent("onSwitch")
        playCurrentSentence()
        if (isChecked) {
            this.tvRepeat.isSelected = true
            this.tvSpeak.isSelected = false
            this.mode = SpeakMode.REPEAT
        } else {
            this.tvRepeat.isSelected = false
            this.tvSpeak.isSelected = true
            this.mode = SpeakMode.SPEAK
        }
        saveUserSetting(mode)
        adapter.resetMode(mode)
    }

    private fun stopAudio() {
        this.audioPlayer.pause()
    }

    private fun stopSimpleAudio() {
        this.simpleAudioPlayer.pause()
    }

    /**
     * 关闭当前界面。
     */
    private fun exitPractice() {
        finish()
    }

    /**
     * 同步绑定句子数据和本地已保存的录音记录。
     */
    private fun refreshSentences() {
        // One-element array so the zip lambda can set the start row that onSuccess reads later.
        val index = intArrayOf(-1)

        // Cleared up front so the merge below starts from an empty map.
        sentenceRecords.clear()

        // zip emits once all three sources have produced a value; loadLocalRecords is invoked
        // while this chain is built, so its database read runs on the calling thread, not on the
        // io scheduler.
        Observable.zip(
            fetchTrainSentences(),
            loadLocalRecords(),
            loadRemoteRecords()
        ) { s: TrainSentences?, local: List<SpeakSentenceRecord>?, remote: List<SpeakSentenceRecord>? ->
            val result: MutableList<SpeakSentenceAdapter.SpeakData> = mutableListOf()
            // Remote records are applied after local ones, so a sequence present in both keeps the
            // remote record.
            local?.forEach { sentenceRecords[it.sequence] = it }
            remote?.forEach { sentenceRecords[it.sequence] = it }

            // No sentences gives an empty list, which onSuccess shows as a failure.
            if (s?.objects == null) {
                return@zip result
            }

            sentenceList = s.objects
            s.objects.forEachIndexed { idx, it ->
                if (sentenceRecords.isEmpty()) {
                    index[0] = 0
                    result.add(SpeakSentenceAdapter.SpeakData(it, null))
                } else {
                    val record = sentenceRecords[it.sequence]
                    if (record == null && index[0] == -1) {
                        index[0] = idx
                    }
                    result.add(SpeakSentenceAdapter.SpeakData(it, record))
                }
            }

            // Non-VIP users always start at the first sentence.
            if (!isVip) {
                index[0] = 0
            }

            result
        }
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : SBRespHandler<List<SpeakSentenceAdapter.SpeakData>>() {
                override fun onStart() {
                    indicator.showLoading()
                }

                override fun onFailure(e: RespException?) {
                    indicator.showFailure()
                }

                override fun onSuccess(data: List<SpeakSentenceAdapter.SpeakData>) {
                    if (data.isEmpty()) {
                        indicator.showFailure()
                    } else {
                        indicator.showContent()

                        // sentenceList was already set inside the zip lambda before this callback
                        // runs.
                        this@ExtensiveSpeakPracticeActivity.sentenceCount =
                            PracticeLimits.calcSuggestedTimes(this@ExtensiveSpeakPracticeActivity.sentenceList.size)
                        adapter.setFreeLimit(this@ExtensiveSpeakPracticeActivity.sentenceCount)

                        adapter.setItems(data)
                        // hasAudio must be known before scrollToSentence, which loads the lesson
                        // audio when it is false.
                        this@ExtensiveSpeakPracticeActivity.hasAudio = hasSentenceAudio()

                        scrollToSentence(index[0])
                    }
                }

            })

    }

    /**
     * 根据当前课程和播放模式加载句子数据。
     */
    private fun fetchTrainSentences(): Observable<TrainSentences> {
        val service = ExtensiveService.getInstance(this)
        // Requests sentences for the lesson and the value of the mode current at load time.
        return service.getSentenceTrains(lesson.id, mode.mode)
    }

    /**
     * 从本地读取未上传的句子录音。
     */
    private fun loadLocalRecords(): Observable<List<SpeakSentenceRecord>> {
        val records: MutableList<SpeakSentenceRecord> = mutableListOf()
        // The database is opened for the current user and closed by use after the loop; only
        // unuploaded records of this lesson are converted.
        SpeakRecordRealm.openRealm(UserUtils.getUserId(applicationContext)).use {
            val ds = SpeakRecordRealm.queryUnuploaded(it)
            ds.forEach { d ->
                if (d != null && d.lessonId == lesson.id) {
                    val r = SpeakSentenceRecord()
                    r.sequence = d.sequence
                    r.score = d.score
                    r.userAudio = d.filePath
                    r.scoreDetail = d.scoreDetail
                    // recordId becomes userAudioKey; onRecognitionResult builds it as
                    // lessonId_sequence.
                    r.userAudioKey = d.recordId
                    records.add(r)
                }
            }
        }

        // just emits the list already built, so the read has finished by the time this returns.
        return Observable.just<List<SpeakSentenceRecord>>(records)
    }

    /**
     * 从远端读取这节课之前已经上传过的句子录音记录。
     */
    private fun loadRemoteRecords(): Observable<List<SpeakSentenceRecord>> {
        return ExtensiveService.getInstance(this).getLessonSpeakRecords(lesson.id)
    }

    /**
     * 拉取用户资料，用来判断是否开通会员。
     */
    private fun fetchUserProfile() {
        ListenService.getInstance(this)
            .fetchUserProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : SBRespHandler<UserProfile?>() {
                override fun onFailure(e: RespException) {
                }

                override fun onSuccess(t: UserProfile?) {
                    // A null profile or a null flag counts as not VIP.
                    isVip = t?.isVip == true

                    this@ExtensiveSpeakPracticeActivity.tvJoin.visibility = if (isVip) View.GONE else View.VISIBLE
                    adapter.setVip(isVip)
                }
            })
    }

    /**
     * 记录当前翻到的是第几句，方便后面继续按进度播放。
     */
    private fun onSentenceChosen(position: Int) {
        // Out-of-range positions, including -1, keep the previous sentence and offsets; the replay
        // below still happens.
        if (position >= 0 && position < this.sentenceList.size) {
            this.currentIndex = position
            currentSentence = this.sentenceList[this.currentIndex]
            // 记录这句在整段音频里的起点和终点，整段模式会依赖它来精确回放。
            this.segmentStart = parseTime(currentSentence.start)
            this.segmentEnd = parseTime(currentSentence.end)
        }

        this.playCurrentSentence()
    }

    /**
     * 播放当前选中的句子。
     */
    private fun playCurrentSentence() {
        // Nothing plays until a sentence has been chosen.
        if (currentIndex < 0) return

        if (hasAudio) {
            // Per-sentence audio is requested by key and url on each play; the lesson-audio case
            // only seeks, since prepareLessonAudio already loaded the file.
            prepareAudio(currentSentence.audioKey, currentSentence.audio)
        } else {
            // 没有单句音频时，从整段音频里定位到当前句
            seekAudioToStart()
        }
        // Speed is applied after the request, so the new playback uses the chosen speed.
        audioPlayer.setSpeed(playbackSpeed)
    }

    /**
     * 把音频交给播放器去缓存并准备播放。
     */
    private fun prepareAudio(key: String, url: String) {
        // The cache file name comes from the audio key inside package dir 1, so repeated plays of
        // one sentence use the same cache file.
        val fileName = AudioUtils.getDefaultWordAudioPath(key)
        val rootDir = StorageUtils.getPackageDir(this, 1)
        val audioFile = File(rootDir, fileName)
        val request = AudioRequest.AudioRequestBuilder().url(url).cacheFile(audioFile.parent, audioFile.name).build()
        audioPlayer.play(request)
    }

    /**
     * 把播放器切到当前句子的开始位置。
     */
    private fun seekAudioToStart() {
        // Seeks to segmentStart then resumes; audioListener pauses once playback passes
        // segmentEnd.
        audioPlayer.seekTo(segmentStart)
        audioPlayer.resume()
    }

    /**
     * 播放用户自己的录音。
     */
    private fun playMyRecord(data: SpeakSentenceAdapter.SpeakData, path: String?, url: String?) {
        // Without a url nothing plays, even if path is set.
        if (url.isNullOrBlank()) return
        var tempKey = path
        // Without a path the cache key is built from lesson id and sequence, e.g.
        // extensive_practice_my_audio_12_3.
        if (tempKey.isNullOrBlank()) {
            tempKey = "extensive_practice_my_audio_${this.lesson.id}_${data.data.sequence}"
        }
        // Any url not starting with http is treated as a local file path.
        if (url.startsWith("http")) {
            // 远端录音先落本地，后面重复播放时就能直接读缓存。
            val fileName = AudioUtils.getDefaultWordAudioPath(tempKey)
            val rootDir = StorageUtils.getPackageDir(this, 1)
            val audioFile: File = File(rootDir, fileName)
            val request = AudioRequest.AudioRequestBuilder().url(url).cacheFile(audioFile.parent, audioFile.name).build()
            simpleAudioPlayer.play(request)
        } else {
            val request = AudioRequest.AudioRequestBuilder().path(url).build()
            simpleAudioPlayer.play(request)
        }
    }

    /**
     * 语音评测需要录音权限，未授予时先给用户提示并引导去系统设置。
     */
    private fun showPermissionDenied() {
        val dialog = AlertDialog.Builder(this)
            .setMessage(R.string.grammy_mic_bar_record_permission_failed)
            .setPositiveButton(R.string.grammy_mic_bar_record_permission_go_setting) { _, _ ->
                try {
                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .create()
        // Only the button or back dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 用当前句子文本拉起语音评测。
     */
    private fun startRecording(data: SpeakSentenceAdapter.SpeakData) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // The reference text comes from currentSentence, while data only travels with the
            // request and returns as request.extra in onRecognitionResult.
            val text = currentSentence.spokenReferenceContent
            // Time limit is 2 * 60 * 1000 = 120000 ms.
            this.seManager.startEvaluation(text, data, 2 * 60 * 1000.toLong(), this.standardScore, this@ExtensiveSpeakPracticeActivity)
        } else {
            // Without permission nothing records; the user has to tap record again after granting.
            requestRecordingPermission()
        }
    }

    /**
     * 申请录音权限。
     */
    private fun requestRecordingPermission() {
        // An explanation dialog comes first; the system request is made only from goRequest.
        RecordPermissionDialog.showForFragment(this, R.string.listen_request_audio_permission_desc, object : RecordPermissionDialog.AudioPermissionCallback {
            override fun goRequest() {
                ActivityCompat.requestPermissions(this@ExtensiveSpeakPracticeActivity, arrayOf(Manifest.permission.RECORD_AUDIO), RECORDING_PERMISSION_REQUEST)
            }
        })
    }

    /**
     * 主动停止当前正在进行的语音评测。
     */
    private fun stopRecording(reason: String) {
        seManager.cancel(reason)
    }

    /**
     * 把时间文本解析成毫秒值，给整段模式切句用。
     */
    @Throws(ParseException::class)
    private fun parseTime(start: String?): Long = if (start == null) 0 else DATE_FORMAT.parse("1970-01-01 $start").time

    /**
     * 上报“切换跟读和自由说模式”的点击埋点。
     */
    private fun trackSwitchClick() {
        val tracker = EventTracker.getInstance().newEvent("ListenVip_OralTrainingswitch")
        tracker.put("lesson_id", lesson.id)
        tracker.send()
    }

    /**
     * 显示进度和标题，并同步切换模式和文字区域的选中状态。
     */
    private fun updateProgressUi(currPos: Int) {
        // Shows the passed progress against lesson.sentencesCount; onSentenceRecorded later
        // overwrites it with the record count.
        this.tvProgress.text = getString(R.string.grammy_article_practice_process, currPos, this.lesson.sentencesCount)
        this.tvTitle.text = this.lesson.cnTitle
        // Any mode other than SPEAK is shown as REPEAT.
        if (mode == SpeakMode.SPEAK) {
            this.tvRepeat.isSelected = false
            this.tvSpeak.isSelected = true
            this.modeSwitch.isChecked = false
        } else {
            this.tvRepeat.isSelected = true
            this.tvSpeak.isSelected = false
            this.modeSwitch.isChecked = true
        }
    }

    /**
     * 选中并滚动到指定句子。
     */
    private fun scrollToSentence(position: Int) {
        // Lesson audio is loaded before choosing the sentence, so the seek in onSentenceChosen has
        // a file to work on.
        if (!hasAudio) {
            prepareLessonAudio()
        }
        adapter.setFocusedPosition(position)
        // The scroll is posted so it runs after the adapter lays out the new items.
        recyclerView.post { recyclerView.scrollToPosition(position) }
        // -1 (every sentence already recorded) skips choosing, leaving currentIndex unset.
        if (position >= 0 && position < sentenceList.size) {
            onSentenceChosen(position)
        }
        // localOnly true: this may compute the average on load but never opens the finish dialog.
        onSentenceRecorded(true)
    }

    private fun hasSentenceAudio(): Boolean {
        // Judged by the first sentence only; the result applies to every sentence.
        return if (sentenceList.isEmpty()) false
        else !sentenceList[0].audio.isNullOrEmpty()
    }


    private fun applyPlaybackSpeed(newSpeed: Float) {
        // Kept so playCurrentSentence can reapply it to later requests.
        playbackSpeed = newSpeed
        audioPlayer.setSpeed(playbackSpeed)
    }


    private val audioListener = object : AudioPlayer.PlayerListener {
        override fun onSeek(p0: Long, p1: Long) {
            // 播过当前句的终点后自动停掉。
            if (p0 > segmentEnd) {
                audioPlayer.pause()
            }
        }

        override fun onError() {
        }

        override fun onFinish() {
        }

        override fun onPause() {
            // 暂停时重新把播放位置定回当前句开头，方便下次重复听。
            audioPlayer.seekTo(segmentStart)
        }

        override fun onStart() {

        }
    }

    /**
     * 加载整节课的音频。
     */
    private fun prepareLessonAudio() {
        // Cache key from the lesson id, e.g. extensive-lesson-12-v1, so the same cache file is
        // reused for the lesson.
        val fileName = AudioUtils.getDefaultWordAudioPath("extensive-lesson-${lesson.id}-v1")
        val rootDir = StorageUtils.getPackageDir(this, 1)
        val audioFile = File(rootDir, fileName)
        val request = AudioRequest.AudioRequestBuilder().url(lesson.res).cacheFile(audioFile.parent, audioFile.name).build()
        // Play then pause loads the file without letting it run; the listener is attached only
        // afterwards.
        audioPlayer.play(request)
        audioPlayer.pause()
        audioPlayer.setListener(audioListener)
    }

    private fun playSkipSound() {
        // Played on the clip player after each scored attempt.
        val request = AudioRequest.AudioRequestBuilder().asset("listen/grammy_skip.mp3").build()
        simpleAudioPlayer.play(request)
    }

    private fun onSentenceRecorded(localOnly: Boolean) {
        // Progress counts records, not the position; e.g. 7 recorded sentences in a 20-sentence
        // lesson shows 7 and 20.
        val size = sentenceRecords.size
        tvProgress.text = getString(R.string.grammy_article_practice_process, size, lesson.sentencesCount)

        // Completion needs no recording in progress and one record per sentence; with localOnly
        // false, from a fresh result, the finish dialog follows.
        if (!seManager.isRecording() && size == this.sentenceList.size) {
            // Finish 埋点仅在整篇完成时触发
            trackFinishClick()
            updateAverageScore(localOnly)
        }


        // 标记这节课已经练习过。
        lesson.hasSpoken = true
    }

    /**
     * Finish 埋点。
     */
    private fun trackFinishClick() {
        val tracker = EventTracker.getInstance().newEvent("ListenVip_OralTrainingFinnish")
        tracker.put("lesson_id", lesson.id)
        tracker.send()
    }

    /**
     * 从历史句子记录里计算整节平均分。
     */
    private fun updateAverageScore(localOnly: Boolean) {
        // Guards the division below.
        if (sentenceRecords.isEmpty()) return
        var totalScore = 0
        for (entry in sentenceRecords) {
            totalScore += entry.value.score
        }
        // Integer division truncates: scores 80, 91 and 70 give 241 / 3 = 80.
        val score = totalScore / sentenceRecords.size
        adapter.updateAverageScore(score)
        if (!localOnly) {
            resultDialog = SpeakFinishDialog(this, score)
            resultDialog?.show()
        }
    }


    private fun saveUserSetting(mode: SpeakMode) {
        // Only mode is set on the uploaded setting object.
        val settings = SpeakUserSetting()
        settings.mode = mode.mode
        ExtensiveService.getInstance(this).uploadUserSpeakSetting(settings)
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : SBRespHandler<SpeakUserSetting?>() {
                override fun onSuccess(speakUserSetting: SpeakUserSetting?) {
                    dismissProgressDialog()
                }

                override fun onStart() {
                    // A progress dialog covers the upload and is closed on success or failure.
                    showProgressDialog()
                }

                override fun onFailure(e: RespException?) {
                    dismissProgressDialog()
                }
            })
    }

    override fun onRecognitionResult(
        engine: ISpeechEngine,
        request: ISpeechEngine.RecognitionRequest,
        result: ISpeechEngine.SpeechResult
    ) {
        // extra is the SpeakData given to startEvaluation; if its row has left the adapter, e.g.
        // after a reload, the result is dropped.
        val data = request.extra as SpeakSentenceAdapter.SpeakData
        val index = this.adapter.items.indexOf(data)
        if (index == -1) return

        playSkipSound()

        adapter.updateRecordState(2)

        val score = result.score
        // first is the score to store and second the detail text; both go into the in-memory
        // record and the saved SpeakRecord.
        val scoreResult = speechResultHelper.encodeErrorPhrases(score, result.errors)

        val train = data.data
        // A new record is created for an unscored row; an existing one is updated in place, so the
        // adapter row and sentenceRecords share one object.
        if (data.score == null) {
            SpeakSentenceRecord().let {
                it.score = scoreResult.first
                it.scoreDetail = scoreResult.second
                it.userAudio = request.audio
                data.score = it
                sentenceRecords[train.sequence] = it
            }
        } else {
            data.score?.apply {
                this.score = scoreResult.first
                this.scoreDetail = scoreResult.second
                this.userAudio = request.audio
                sentenceRecords[train.sequence] = this
            }
        }

        // Runs after the map update so this sentence counts toward progress and completion.
        onSentenceRecorded(false)

        val speakRecord = SpeakRecord()
        speakRecord.filePath = request.audio

        speakRecord.sequence = train.sequence
        speakRecord.lessonId = lesson.id
        // Id is lessonId_sequence, e.g. 12_3, so re-recording a sentence reuses the same id.
        speakRecord.recordId = "${lesson.id}_${data.data.sequence}"
        speakRecord.mode = mode.mode
        speakRecord.score = scoreResult.first
        speakRecord.scoreDetail = scoreResult.second

        // saveRecord and startSyncIfIdle come from the base class; loadLocalRecords reads such
        // records back while they are unuploaded.
        saveRecord(speakRecord)

        startSyncIfIdle()

        // 更新内层打分结果
        adapter.notifyItemChanged(index)
    }
}
