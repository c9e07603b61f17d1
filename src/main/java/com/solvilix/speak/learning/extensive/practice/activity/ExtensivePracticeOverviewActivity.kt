/*
 * Shows one lesson's overview screen before a listening practice and decides how the practice
 * starts. On each full load, seven requests run in parallel on the IO scheduler. They are zipped
 * into the shared PracticeData holder, and the results fill the indicator, the start widget and
 * the summary widget. Tapping a mode icon changes only the local setting. Starting goes through
 * requestStart, which may first show a mobile-data reminder and then either continues at the
 * current progress or asks to restart. A mode that differs from the one loaded from the server is
 * uploaded before ListenPracticeActivity opens, and shouldRefresh makes onResume reload everything
 * once the user comes back.
 */
package com.solvilix.speak.learning.extensive.practice.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import settings.LegacySettingMapper
import app.listening.ListenPrefs
import network.NetworkUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.api.KtListenApi
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.KtListenApiService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.ButtonBean
import com.solvilix.speak.common.model.ExtensiveTrainProgress
import com.solvilix.speak.common.model.ListenStatistics
import com.solvilix.speak.common.model.LuckyUserInfo
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.model.UserSetting
import com.solvilix.speak.common.model.UserSummary
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.practice.Mode
import com.solvilix.speak.learning.extensive.practice.Rate
import com.solvilix.speak.learning.extensive.practice.Setting
import com.solvilix.speak.learning.extensive.practice.widget.LessonStatsView
import com.solvilix.speak.learning.extensive.practice.widget.PracticeStartView
import com.solvilix.speak.learning.extensive.practice.widget.PracticeSummaryHolder
import com.solvilix.speak.misc.cview.EasyDialog
import com.trello.rxlifecycle.android.ActivityEvent
import listen.CellularDataRemindDialog
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func7
import rx.schedulers.Schedulers
import tracking.EventTracker

/**
 * Listens for clicks on the close view and the three mode views; any other id is only passed to
 * click tracking.
 */
class ExtensivePracticeOverviewActivity : ListenActivity(), View.OnClickListener {

    /**
     * Switches between loading, content and failure; tapping the failure state calls fetchAllData
     * again.
     */
    private lateinit var indicator: IndicatorWrapper
    /**
     * Exactly one of the three status icons is selected at a time, set by refreshModeIcons.
     */
    private lateinit var scratchStatus: ImageView
    private lateinit var choiceStatus: ImageView
    private lateinit var spellStatus: ImageView
    /**
     * The three widgets are constructed in onCreate rather than found by id.
     */
    private lateinit var challengeWidget: PracticeSummaryHolder
    private lateinit var statisticsWidget: LessonStatsView
    private lateinit var startWidget: PracticeStartView

    /**
     * Read from the intent extra in onCreate; every request that uses lesson.id depends on it.
     */
    private lateinit var lesson: Lesson
    /**
     * Set only when a settings response arrives with a non-null UserSetting, so mode clicks and
     * requestStart check isInitialized first.
     */
    private lateinit var setting: Setting
    /**
     * Mode as last loaded from the server; when it differs from setting.mode, the new setting must
     * be uploaded before a practice starts.
     */
    private lateinit var initMode: Mode

    /**
     * Written both by the full load and by fetchVipStatus; startPractice and the launch intents
     * read it.
     */
    private var vip: Boolean = false
    /**
     * Kept only in memory, so the reminder can appear again in a new instance of this activity.
     */
    private var vipDialogShown = false

    /**
     * A single instance that each zip overwrites; fetchVipStatus redraws from whatever it last
     * held.
     */
    private val data: PracticeData = PracticeData()

    //为true时，onResume中重新拉取数据
    private var shouldRefresh = true

    /**
     * Uploads a ProcessQuery with mode and process both zero for the lesson, and only on success
     * opens the practice at progress 0; on failure the dialog closes and nothing starts.
     */
    private fun fetchProgressAndStart(lessonId: String) {
        val processQuery = ExtensiveApi.ProcessQuery().apply {
            this.mode = 0
            this.process = 0
        }
        ExtensiveService.getInstance(this).uploadTrainProgress(lessonId, processQuery)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : SBRespHandler<ExtensiveTrainProgress>() {
                override fun onSuccess(t: ExtensiveTrainProgress?) {
                    dismissProgressDialog()
                    startActivity(
                        ListenPracticeActivity.createIntent(
                            this@ExtensivePracticeOverviewActivity,
                            lesson,
                            setting,
                            0,
                            vip
                        )
                    )
                    // Makes the next onResume reload all data, so the overview reflects the
                    // finished practice.
                    shouldRefresh = true
                }

                override fun onFailure(e: RespException?) {
                    dismissProgressDialog()
                }

                override fun onStart() {
                    showProgressDialog()
                }
            })
    }

    /**
     * Confirming continues down the same branch requestStart would have taken; cancelling leaves
     * the practice unstarted. The flag is set as soon as the dialog is shown, so it is not shown
     * again here even after a cancel.
     */
    private fun showVipDialog(isVip: Boolean, progress: Int) {
        val dialog = CellularDataRemindDialog()
        dialog.setListener(object : CellularDataRemindDialog.CellularDataListener {
            override fun onConfirm() {
                if (isVip) {
                    restartPractice()
                } else {
                    startPractice(progress)
                }
            }

            override fun onCancel() {

            }
        })
        dialog.show(supportFragmentManager, null)
        vipDialogShown = true
    }

    /**
     * Only this source maps its errors to a null button through fallbackButton, so a failed button
     * request alone does not fail the zip.
     */
    private fun fetchButton(): Observable<ButtonBean?> {
        return KtListenApiService
            .instance
            .fetchButtonObservable(KtListenApi.ButtonType.LISTEN_CAREFULLY)
            .subscribeOn(Schedulers.io())
            .onErrorReturn { fallbackButton(it) }
    }

    private fun fallbackButton(e: Throwable): ButtonBean? {
        return null
    }

    private fun fetchStatistics(): Observable<ListenStatistics?> {
        return ListenService.getInstance(this)
            .fetchListenStatistics()
            .subscribeOn(Schedulers.io())
    }


    /**
     * Only the page's objects list is kept once the zip combines results.
     */
    private fun fetchLuckyUsers(): Observable<Page<LuckyUserInfo>> {
        return ListenService.getInstance(this)
            .fetchLuckUserList()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Observable.zip emits only after all seven sources have produced a value. Any error from a
     * source other than the button fails the whole load and shows the failure state, from which
     * the user can retry.
     */
    private fun fetchAllData() {
        val progressObv = fetchProgress()
        val settingObv = fetchSettings()
        val userObv = fetchProfile()
        val summaryObv = fetchSummary()
        val statisticObv = fetchStatistics()
        val luckyObv = fetchLuckyUsers()
        val buttonObv = fetchButton()
        Observable.zip(
            progressObv, settingObv, userObv,
            summaryObv, statisticObv, luckyObv, buttonObv,
            Func7 { progress, setting, profile,
                    summary, statistic, luckyUsers, button ->
                data.progress = progress
                data.setting = setting
                data.profile = profile
                data.summary = summary
                data.statistics = statistic
                data.luckyUsers = luckyUsers?.objects
                data.button = button
                data
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : SBRespHandler<PracticeData>() {
                // vip defaults to false without a profile. A null setting is skipped, so on a
                // first load the mode taps and the start request stay ignored. A missing progress
                // shows as 0 of 0.
                override fun onSuccess(result: PracticeData) {
                    indicator.showContent()
                    vip = result.profile?.isVip ?: false
                    result.setting?.let { applySetting(it) }
                    result.progress.let {
                        startWidget.showStart(
                            vip,
                            it?.process ?: 0,
                            it?.totalCount ?: 0
                        )
                    }
                    challengeWidget.showContent(
                        true, vip, result.summary,
                        result.statistics, result.luckyUsers
                    )
                    startWidget.setButtonBean(result.button)
                }

                override fun onFailure(e: RespException?) {
                    indicator.showFailure()
                }

                override fun onStart() {
                    indicator.showLoading()
                }
            })
    }


    /**
     * Needs lesson to be set, so it may only run after onCreate has read the extra.
     */
    private fun fetchProgress(): Observable<ExtensiveTrainProgress> {
        return ExtensiveService.getInstance(this)
            .getExtensiveTrainProgress(lesson.id)
            .subscribeOn(Schedulers.io())
    }

    private fun fetchProfile(): Observable<UserProfile> {
        return ListenService.getInstance(this)
            .fetchUserProfile()
            .subscribeOn(Schedulers.io())
    }

    private fun fetchSettings(): Observable<UserSetting?> {
        return KtListenApiService
            .instance
            .fetchUserTrainSettingObservable()
            .subscribeOn(Schedulers.io())
    }

    private fun fetchSummary(): Observable<UserSummary> {
        return ExtensiveService.getInstance(this)
            .getUserSummary()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Clears all three icons before selecting one; any mode other than the three listed falls back
     * to the scratch icon.
     */
    private fun refreshModeIcons() {
        scratchStatus.isSelected = false
        choiceStatus.isSelected = false
        spellStatus.isSelected = false
        val iconView = when (setting.mode) {
            Mode.CHOICE -> choiceStatus
            Mode.SPELL -> spellStatus
            Mode.SCRATCH -> scratchStatus
            else -> scratchStatus
        }
        iconView.isSelected = true
    }

    /**
     * The !! throws if the layout lacks one of these views.
     */
    private fun bindClickListeners() {
        findViewById<View>(R.id.close)!!.setOnClickListener(this)
        findViewById<View>(R.id.mode_scratch)!!.setOnClickListener(this)
        findViewById<View>(R.id.mode_choice)!!.setOnClickListener(this)
        findViewById<View>(R.id.mode_spell)!!.setOnClickListener(this)

        indicator.setOnHandleFailureListener {
            fetchAllData()
        }
    }

    /**
     * Opens the course page for the lesson's courseId; onCreate attaches this only when that id is
     * non-empty and the lesson is not trending.
     */
    @SensorsDataInstrumented
    private fun openCourse(view: View) {
        val intent = ExtensiveCourseActivity.createIntent(this.getActivity(), lesson.courseId)
        this.getActivity()?.startActivity(intent)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun applySetting(setting: UserSetting) {
        loadSetting(setting)
    }

    /**
     * Records initMode together with the mapped setting, so a reload discards any mode the user
     * picked but never saved.
     */
    private fun loadSetting(userSetting: UserSetting) {
        this.setting = LegacySettingMapper.toSetting(this, userSetting)
        this.initMode = setting.mode

        refreshModeIcons()
    }

    /**
     * Only tracks and asks; the actual restart happens when the dialog is confirmed.
     */
    private fun restartPractice() {
        trackTrainingStart("restart")
        showRestartDialog()
    }

    /**
     * On confirm with an unchanged mode, progress is reset and the practice opens. With a changed
     * mode, the setting is saved with isFetchProgress true, which resets progress after the save.
     * Cancel only dismisses.
     */
    private fun showRestartDialog() {
        val dialog = EasyDialog.Builder(this)
            .layout(R.layout.dialog_extensive_practice_restart)
            .width(resources.getDimension(R.dimen.width140))
            .height(resources.getDimension(R.dimen.height95))
            .gravity(Gravity.CENTER)
            .cancelable(true)
            .build()
        dialog.setClickListener(R.id.confirm) {
            dialog.dismiss()
            // Compares the underlying mode values rather than the Mode objects.
            if (initMode.mode == setting.mode.mode) {
                fetchProgressAndStart(lesson.id)
            } else {
                saveSettingAndStart(setting.mode, setting.rate, 0, true)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        dialog.setClickListener(R.id.cancel) {
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        dialog.show()
    }

    private fun requestStart(isVip: Boolean, progress: Int) {
        // Without a loaded setting there is no mode to practise in.
        if (!::setting.isInitialized) return
        // The reminder dialog is shown only once per activity, only when the stored tip flag is
        // unset, and only on mobile network as NetworkUtils reports it; otherwise the start goes
        // straight ahead.
        if (!vipDialogShown &&
            !ListenPrefs.isCellularDataTipShown(this) &&
            NetworkUtils.isMobileNetwork()
        ) {
            showVipDialog(isVip, progress)
        } else {
            // The flag passed in by the start view, not the vip field, chooses between the restart
            // dialog and continuing at the given progress.
            if (isVip) {
                restartPractice()
            } else {
                startPractice(progress)
            }
        }
    }

    /**
     * The tracking status comes from the vip field. For example, if CHOICE was loaded, the user
     * taps spell and progress is 5, the spell mode and its rate are uploaded first and the
     * practice then opens at 5 with progress kept.
     */
    private fun startPractice(progress: Int) {
        if (vip) {
            trackTrainingStart("study")
        } else {
            trackTrainingStart("try")
        }

        if (initMode.mode == setting.mode.mode) {
            startActivity(
                ListenPracticeActivity.createIntent(
                    this@ExtensivePracticeOverviewActivity,
                    lesson,
                    setting,
                    progress,
                    vip
                )
            )
            shouldRefresh = true
        } else {
            saveSettingAndStart(setting.mode, setting.rate, progress, false)
        }
    }

    /**
     * Sends one start event with the lesson id, a tag derived from the current mode and the given
     * status.
     */
    private fun trackTrainingStart(status: String) {
        val tracker = EventTracker.getInstance().event("ListenVip_ListenTrainingStart")
        tracker.put("lesson_id", lesson.id)
        tracker.put(
            "tag", when (setting.mode) {
                Mode.SCRATCH -> "listen"
                Mode.CHOICE -> "filling"
                Mode.SPELL -> "spell"
            }
        )
        /*
         *status
         * 1、try: 非vip进入练习页面
         * 2、study：vip进入练习页面
         * 3、restart：重新开始
         * */
        tracker.put("status", status)
        tracker.send()
    }

    /**
     * Runs on every resume, independently of shouldRefresh. It is not bound to the lifecycle and
     * has no failure handling. On the first resume it can finish before the zip, drawing 0 of 0
     * until the full load arrives.
     */
    private fun fetchVipStatus() {
        fetchProfile()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SBRespHandler<UserProfile>() {
                override fun onSuccess(result: UserProfile?) {
                    vip = result?.isVip ?: false
                    startWidget.showStart(
                        vip,
                        data.progress?.process ?: 0,
                        data.progress?.totalCount ?: 0
                    )
                    challengeWidget.showContent(
                        true, vip, data.summary,
                        data.statistics, data.luckyUsers
                    )
                }
            })
    }

    /**
     * Sends only the mode value and the spell rate. initMode is not updated here; the reload that
     * follows the return from practice brings it back in line. After a failed save, the local mode
     * still differs, so the next start uploads it again.
     */
    private fun saveSettingAndStart(mode: Mode, rate: Rate, progress: Int, isFetchProgress: Boolean) {
        val userSetting = UserSetting().apply {
            this.mode = mode.mode
            this.spellRate = rate.rate
        }
        ExtensiveService.getInstance(this).uploadTrainSetting(userSetting)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : SBRespHandler<UserSetting?>() {
                override fun onSuccess(result: UserSetting?) {
                    dismissProgressDialog()
                    // fetchProgressAndStart shows its own progress dialog once this one has been
                    // dismissed.
                    if (isFetchProgress) {
                        fetchProgressAndStart(lesson.id)
                    } else {
                        startActivity(
                            ListenPracticeActivity.createIntent(
                                this@ExtensivePracticeOverviewActivity,
                                lesson,
                                setting,
                                progress,
                                vip
                            )
                        )
                        shouldRefresh = true
                    }
                }

                override fun onFailure(e: RespException?) {
                    dismissProgressDialog()
                }

                override fun onStart() {
                    showProgressDialog()
                }
            })
    }

    /**
     * Mode taps change only the local setting and icons and are ignored until a setting has
     * loaded. The new mode is saved on start.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> finish()
            R.id.mode_scratch -> if (::setting.isInitialized) {
                setting.mode = Mode.SCRATCH
                refreshModeIcons()
            }
            R.id.mode_choice -> if (::setting.isInitialized) {
                setting.mode = Mode.CHOICE
                refreshModeIcons()
            }
            R.id.mode_spell -> if (::setting.isInitialized) {
                setting.mode = Mode.SPELL
                refreshModeIcons()
            }

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Finds the views first, then reads the lesson; without it the activity finishes and returns,
     * leaving the widgets unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_extensive_practice_overview)
        indicator = findViewById(R.id.indicator)!!
        scratchStatus = findViewById(R.id.scratch_status)!!
        choiceStatus = findViewById(R.id.choice_status)!!
        spellStatus = findViewById(R.id.spell_status)!!

        // Android skips onResume for an activity finished in onCreate, so the fetches that read
        // lesson do not run.
        lesson = this.intent.getParcelableExtra(EXTRA_EXTENSIVE_LESSON) ?: let {
            finish()
            return
        }
        challengeWidget = PracticeSummaryHolder(this)
        statisticsWidget = LessonStatsView(this)
        // The start widget shows the course title when it is non-empty and the Chinese title
        // otherwise, while tv_title always shows cnTitle.
        val title: String = if (TextUtils.isEmpty(lesson.courseTitle)) {
            lesson.cnTitle
        } else {
            lesson.courseTitle
        }
        startWidget =
            PracticeStartView(
                true,
                this,
                title,
                object : PracticeStartView.PracticeActionListener {
                    // Every start request from the widget goes through requestStart, which decides
                    // about the reminder dialog.
                    override fun onPracticeRequested(isVip: Boolean, progress: Int) {
                        requestStart(isVip, progress)
                    }
                })
        statisticsWidget.bindLesson(lesson)
        bindClickListeners()
        val titleView = findViewById<TextView>(R.id.tv_title)!!
        titleView.text = lesson.cnTitle

        val openCourseView = findViewById<View>(R.id.tv_goto_course)!!
        // The course link is shown only for a lesson with a non-empty courseId that is not
        // trending.
        if (!lesson.courseId.isEmpty() && !lesson.isTrending) {
            openCourseView.visibility = View.VISIBLE
            openCourseView.setOnClickListener { openCourse(it) }
        } else {
            openCourseView.visibility = View.GONE
        }
    }

    /**
     * shouldRefresh starts as true, so the first resume loads everything. Later resumes reload
     * only after a practice has been launched.
     */
    override fun onResume() {
        super.onResume()
        fetchVipStatus()
        if (shouldRefresh) {
            fetchAllData()
            shouldRefresh = false
        }
    }

    /**
     * A mutable holder for one load's results; each field stays null when its response had no
     * value.
     */
    class PracticeData {
        var progress: ExtensiveTrainProgress? = null
        var setting: UserSetting? = null
        var profile: UserProfile? = null
        var summary: UserSummary? = null
        var statistics: ListenStatistics? = null
        var luckyUsers: List<LuckyUserInfo>? = null
        var button: ButtonBean? = null
    }


    companion object {
        private const val EXTRA_EXTENSIVE_LESSON = "extra_extensive_lesson"

        /**
         * The only place the lesson extra is set, and onCreate finishes the activity when it is
         * missing.
         */
        @JvmStatic
        fun createIntent(context: Context, lesson: Lesson): Intent {
            return Intent(context, ExtensivePracticeOverviewActivity::class.java).apply {
                putExtra(EXTRA_EXTENSIVE_LESSON, lesson)
            }
        }
    }
}
