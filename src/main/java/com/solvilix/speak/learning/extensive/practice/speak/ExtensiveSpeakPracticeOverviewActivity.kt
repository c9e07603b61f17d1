/*
 * Shows one lesson's speaking-practice overview and lets the user choose the speak or repeat mode
 * before opening the practice screen. onCreate reads the lesson extra, builds the widgets, wires
 * the clicks and calls loadOverviewData. That call zips six requests into the shared OverviewData,
 * which sets VIP status, the saved mode and the score, and fills the widgets. onResume fetches
 * only the profile again and redraws from the cached OverviewData once a setting has been applied.
 * Starting may first show a cellular-data reminder, and a changed mode is uploaded before the
 * practice screen opens.
 */
package com.solvilix.speak.learning.extensive.practice.speak

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.ExtensiveSpeakTrainProgress
import com.solvilix.speak.common.model.ListenStatistics
import com.solvilix.speak.common.model.LuckyUserInfo
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.SpeakUserSetting
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.model.UserSummary
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.practice.widget.LessonStatsView
import com.solvilix.speak.learning.extensive.practice.widget.PracticeStartView
import com.solvilix.speak.learning.extensive.practice.widget.PracticeSummaryHolder
import com.trello.rxlifecycle.android.ActivityEvent
import rx.functions.Func6
import listen.CellularDataRemindDialog
import app.listening.ListenPrefs
import network.NetworkUtils
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.schedulers.Schedulers
import tracking.EventTracker

class ExtensiveSpeakPracticeOverviewActivity : ListenActivity(), View.OnClickListener {

    companion object {}

    private lateinit var indicator: IndicatorWrapper

    private lateinit var speakStatusView: ImageView
    private lateinit var repeatStatusView: ImageView

    private lateinit var challengeWidget: PracticeSummaryHolder
    private lateinit var trainStatisticsWidget: LessonStatsView
    private lateinit var trainStartWidget: PracticeStartView

    /**
     * Must be assigned before any request runs, because fetchTrainProgress and the start intents
     * read lesson.id.
     */
    private lateinit var lesson: Lesson
    /**
     * The mode the user has currently picked, set by applySetting or by the mode clicks and sent
     * to the practice screen.
     */
    private lateinit var speakMode: SpeakMode
    /**
     * The mode from the server setting, kept so startPractice can tell whether the user changed it
     * and it must be uploaded.
     */
    private lateinit var initMode: SpeakMode
    /**
     * Starts at 75 until applySetting replaces it with the server value, and is passed unchanged
     * to the practice screen.
     */
    private var standardScore: Int = 75

    /**
     * Comes from the profile, both in the zipped load and again on every resume, and picks the
     * widgets' VIP view and the tracked status.
     */
    private var vip: Boolean = false

    /**
     * With the stored preference, this limits the cellular reminder to one showing per activity
     * instance.
     */
    private var dialogShown = false

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        // A null view matches no branch, but the click is still reported to tracking.
        when (view?.id) {
            R.id.close -> {
                finish()
            }
            R.id.mode_speak -> {
                speakMode = SpeakMode.SPEAK
                updateModeView()
            }
            R.id.mode_repeat -> {
                speakMode = SpeakMode.REPEAT
                updateModeView()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * One instance is reused: the zip combiner writes into it, so loadUserProfile can redraw from
     * the latest loaded values.
     */
    private val overviewData = OverviewData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extensive_speak_practice_overview)
        indicator = findViewById(R.id.indicator)!!
        speakStatusView = findViewById(R.id.speak_status)!!
        repeatStatusView = findViewById(R.id.repeat_status)!!

        // Without the lesson extra the activity finishes and returns at once, so no widgets or
        // listeners are set up.
        lesson = intent.getParcelableExtra<Lesson>("extra_extensive_lesson") ?: run { finish(); return }
        challengeWidget = PracticeSummaryHolder(this)
        trainStatisticsWidget = LessonStatsView(this)
        // Uses the course title and falls back to the Chinese title when the course title is null
        // or empty.
        val title = if (TextUtils.isEmpty(lesson.courseTitle)) lesson.cnTitle else lesson.courseTitle

        val actionListener = object : PracticeStartView.PracticeActionListener {
            // newPractice is ignored, and only the progress is passed on.
            override fun onPracticeRequested(newPractice: Boolean, learnProgress: Int) {
                startPracticeWithVipCheck(learnProgress)
            }
        }
        trainStartWidget = PracticeStartView(false, this, title, actionListener)
        trainStatisticsWidget.bindLesson(lesson)

        initListeners()
        loadOverviewData()
    }

    // Shows the cellular data reminder once before starting the practice
    private fun startPracticeWithVipCheck(learnProgress: Int) {
        // Shows the dialog only if it hasn't shown here yet, the stored tip flag is unset and
        // Wi-Fi is not connected; on Wi-Fi the practice starts straight away.
        if (!dialogShown && !ListenPrefs.isCellularDataTipShown(this@ExtensiveSpeakPracticeOverviewActivity) && !NetworkUtils.isWifiConnected()) {
            val dialog = CellularDataRemindDialog()
            dialog.setListener(object : CellularDataRemindDialog.CellularDataListener {
                override fun onConfirm() {
                    startPractice(learnProgress)
                }

                // Cancel does nothing, and because dialogShown is already true the next tap starts
                // practice without the dialog.
                override fun onCancel() {

                }

            })
            dialog.show(supportFragmentManager, null)
            dialogShown = true
        } else {
            startPractice(learnProgress)
        }
    }

    private fun loadOverviewData() {
        // zip emits once, after all six sources emit; if any of them fails, onFailure shows the
        // failure indicator, whose retry reruns this whole load.
        Observable.zip(
            fetchTrainProgress(),
            fetchUserSetting(),
            fetchUserProfile(),
            fetchUserSummary(),
            fetchListenStatistics(),
            fetchLuckyUsers(),
            object : Func6<ExtensiveSpeakTrainProgress, SpeakUserSetting, UserProfile, UserSummary, ListenStatistics, Page<LuckyUserInfo>, OverviewData> {
                // Progress and setting are non-null parameters, and the other four may be null;
                // only the page's objects list of lucky users is kept.
                override fun call(progress: ExtensiveSpeakTrainProgress, speakSetting: SpeakUserSetting, userProfile: UserProfile?, userSummary: UserSummary?, listenStatistics: ListenStatistics?, luckyUsers: Page<LuckyUserInfo>?): OverviewData {
                    overviewData.trainProgress = progress
                    overviewData.speakSetting = speakSetting
                    overviewData.userProfile = userProfile
                    overviewData.userSummary = userSummary
                    overviewData.listenStatistics = listenStatistics
                    overviewData.luckyUsers = luckyUsers?.objects
                    return overviewData
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object : SBRespHandler<OverviewData>() {
                override fun onSuccess(data: OverviewData) {
                    indicator.hideIndicator()
                    vip = (data.userProfile?.isVip == true)
                    // applySetting is what first sets initMode, which startPractice and
                    // loadUserProfile rely on.
                    data.speakSetting?.apply { this@ExtensiveSpeakPracticeOverviewActivity.applySetting(this) }
                    // If there is no progress value, the start widget gets 0.
                    trainStartWidget.showStartWithoutTotal(vip, data.trainProgress?.process ?: 0)
                    challengeWidget.showContent(false, vip, data.userSummary, data.listenStatistics, data.luckyUsers)
                }

                override fun onStart() {
                    indicator.showIndicator()
                }

                override fun onFailure(e: RespException?) {
                    indicator.showFailureIndicator()
                }
            })
    }

    private fun fetchTrainProgress(): Observable<ExtensiveSpeakTrainProgress> {
        return ExtensiveService.getInstance(this).getSpeakTrainProgress(lesson.id).subscribeOn(Schedulers.io())
    }

    private fun fetchUserProfile(): Observable<UserProfile> {
        return ListenService.getInstance(this).fetchUserProfile().subscribeOn(Schedulers.io())
    }

    private fun fetchUserSetting(): Observable<SpeakUserSetting> {
        return ExtensiveService.getInstance(this).getUserSpeakSetting().subscribeOn(Schedulers.io())
    }

    private fun fetchUserSummary(): Observable<UserSummary> {
        return ExtensiveService.getInstance(this).getUserSummary().subscribeOn(Schedulers.io())
    }

    private fun fetchListenStatistics(): Observable<ListenStatistics> {
        return ListenService.getInstance(this).fetchListenStatistics().subscribeOn(Schedulers.io())
    }

    private fun fetchLuckyUsers(): Observable<Page<LuckyUserInfo>> {
        return ListenService.getInstance(this).fetchLuckUserList().subscribeOn(Schedulers.io())
    }

    /**
     * Clears both first, so exactly one status view is selected after each call.
     */
    private fun updateModeView() {
        speakStatusView.isSelected = false
        repeatStatusView.isSelected = false
        when (speakMode) {
            SpeakMode.SPEAK -> {
                speakStatusView.isSelected = true
            }
            SpeakMode.REPEAT -> {
                repeatStatusView.isSelected = true
            }
        }
    }

    private fun initListeners() {
        findViewById<View>(R.id.close)!!.setOnClickListener(this)
        findViewById<View>(R.id.mode_speak)!!.setOnClickListener(this)
        findViewById<View>(R.id.mode_repeat)!!.setOnClickListener(this)
        // Retry reruns all six requests, not only the one that failed.
        indicator.setOnHandleFailureListener { loadOverviewData() }
    }

    override fun onResume() {
        super.onResume()
        // Also runs right after onCreate, so on first display the profile is fetched here and in
        // the zip.
        loadUserProfile()
    }

    private fun applySetting(setting: SpeakUserSetting) {
        standardScore = setting.standardScore
        // Matches by integer code, and unknown codes fall back to SPEAK, for example 16 gives
        // REPEAT while 0 gives SPEAK.
        speakMode = if (setting.mode == SpeakMode.SPEAK.mode) {
            SpeakMode.SPEAK
        } else if (setting.mode == SpeakMode.REPEAT.mode) {
            SpeakMode.REPEAT
        } else {
            SpeakMode.SPEAK
        }
        initMode = speakMode
        updateModeView()
    }

    private fun startPractice(learnProgress: Int) {
        // VIP users are tracked as "study" and others as "try".
        if (vip) {
            trackStartEvent("study")
        } else {
            trackStartEvent("try")
        }
        // Compares the codes. For example, if the setting was 8 (SPEAK) and the user chose REPEAT
        // (16), the new mode is uploaded before starting; otherwise the practice screen opens
        // directly.
        if (initMode.mode == speakMode.mode) {
            startActivity(ExtensiveSpeakPracticeActivity.createIntent(this, lesson,
                speakMode, learnProgress, standardScore, vip))
        } else {
            this.saveModeAndStart(speakMode, learnProgress)
        }
    }

    private fun trackStartEvent(status: String) {
        val builder = EventTracker.getInstance().newEvent("ListenVip_OralTrainingStart")
        builder.put("lesson_id", lesson.id)
        // SPEAK is tracked as "follow" and REPEAT as "retell".
        val tag = if (speakMode == SpeakMode.SPEAK) {
            "follow"
        } else {
            "retell"
        }
        builder.put("tag", tag)
        builder.put("status", status)
        builder.track()
    }

    private fun loadUserProfile() {
        // Only fetchUserProfile's io scheduler is applied, and the result is handled on the main
        // thread.
        fetchUserProfile().observeOn(AndroidSchedulers.mainThread()).subscribe(object : SBRespHandler<UserProfile?>() {
            override fun onSuccess(userProfile: UserProfile?) {
                vip = (userProfile?.isVip == true)
                // initMode is set only after a successful zipped load, so before that only vip is
                // updated and the widgets are not redrawn.
                if (!::initMode.isInitialized) return
                trainStartWidget.showStartWithoutTotal(vip, overviewData.trainProgress?.process ?: 0)
                challengeWidget.showContent(false, vip, overviewData.userSummary, overviewData.listenStatistics, overviewData.luckyUsers)
            }
        })
    }

    /**
     * Each field stays null until the zipped load succeeds, and every reader supplies a default or
     * passes the null on.
     */
    class OverviewData {
        var trainProgress: ExtensiveSpeakTrainProgress? = null
        var speakSetting: SpeakUserSetting? = null
        var userProfile: UserProfile? = null
        var userSummary: UserSummary? = null
        var listenStatistics: ListenStatistics? = null
        var luckyUsers: List<LuckyUserInfo>? = null
    }

    private fun saveModeAndStart(mode: SpeakMode, learnProgress: Int) {
        // A new setting object that carries only the chosen mode code.
        val setting = SpeakUserSetting()
        setting.mode = mode.mode
        ExtensiveService.getInstance(this).uploadUserSpeakSetting(setting).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(object : SBRespHandler<SpeakUserSetting?>() {
            override fun onSuccess(setting: SpeakUserSetting?) {
                // The progress dialog is dismissed on both success and failure, and on failure the
                // practice does not start.
                dismissProgressDialog()
                // Reads the speakMode field when the upload finishes, not the mode parameter.
                startActivity(ExtensiveSpeakPracticeActivity.createIntent(this@ExtensiveSpeakPracticeOverviewActivity,
                    lesson, speakMode, learnProgress, standardScore, vip))
            }

            override fun onStart() {
                showProgressDialog()
            }

            override fun onFailure(e: RespException?) {
                dismissProgressDialog()
            }
        })
    }

}
