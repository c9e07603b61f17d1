/*
 * Shows summary figures for one topic before practice, then launches the practice screen from the
 * saved position or from zero. onCreate reads the topic from the intent and finishes if it is
 * absent, then loads the user's training progress. The result fills the stat rows, chooses between
 * start and continue, and stores the saved position in process. Start and restart both pass
 * through startTraining, which may first show a cellular-data reminder whose confirm callback
 * resumes the same action. Restart asks for confirmation, sets progress to zero on the server, and
 * only then launches practice.
 */
package com.solvilix.speak.learning.grammy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.gson.JsonElement
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.api.ListenV3Api
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.TopicInfoRes
import com.solvilix.speak.common.model.TrainProcess
import com.solvilix.speak.learning.grammy.utils.TextFormatUtils
import com.solvilix.speak.misc.cview.EasyDialog
import com.trello.rxlifecycle.android.ActivityEvent
import app.listening.ListenPrefs
import network.NetworkUtils
import listen.CellularDataRemindDialog
import time.TimeUtils
import schedulers.UiSchedulers
import rx.schedulers.Schedulers
import tracking.EventTracker
import kotlin.jvm.JvmStatic

class GrammyArticlePracticeOverviewActivity : ListenActivity(), View.OnClickListener {

    private lateinit var indicator: IndicatorWrapper
    private lateinit var viewSentence: View
    private lateinit var viewWord: View
    private lateinit var viewSpeed: View
    private lateinit var viewTime: View
    private lateinit var viewProcess: View
    private lateinit var tvStart: TextView
    private lateinit var tvRestart: TextView
    private lateinit var topicInfo: TopicInfoRes
    /**
     * Saved position handed to the practice screen; it stays 0 unless loaded progress is nonzero,
     * and is set back to 0 only after the server accepts a restart.
     */
    private var process = 0
    /**
     * Set once the reminder has appeared, so it shows at most once per activity instance even if
     * cancelled; later taps go straight to the action.
     */
    private var dialogShown = false
    /**
     * Overwritten in onCreate from the intent extra, which also defaults to true, and passed
     * unchanged to the practice screen.
     */
    private var fromDispatch = true

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> finish()
            R.id.tv_restart -> {
                startTraining(true)
            }
            R.id.start -> {
                startTraining(false)
            }
        }
    }

    private fun startTraining(restart: Boolean) {
        // The reminder appears only when it has not been shown here yet, the preference check
        // returns false and Wi-Fi is not connected; otherwise the action runs at once.
        if (!dialogShown && !ListenPrefs.isCellularDataTipShown(this) && !NetworkUtils.isWifiConnected()) {
            val dialog = CellularDataRemindDialog()
            dialog.setListener(RestartDialogListener(restart, this))
            dialog.show(supportFragmentManager, null)
            dialogShown = true
        } else {
            if (restart) {
                showRestartDialog()
            } else {
                // Starting or continuing makes no server call; the practice screen gets the loaded
                // process as its starting point.
                trackTrainingStart(ProgressDispatchActivity.bundleTitle, topicInfo.title)
                startActivity(GrammyArticlePracticeActivity.createIntent(this, topicInfo, process, fromDispatch))
            }
        }
    }

    /**
     * Carries the pending action across the reminder. Confirm does what startTraining would have
     * done. Cancel does nothing, so the user must tap again, and that tap then skips the reminder
     * because dialogShown is set.
     */
    private class RestartDialogListener(private val restart: Boolean, private val activity: GrammyArticlePracticeOverviewActivity) : CellularDataRemindDialog.CellularDataListener {
        override fun onCancel() {
        }

        override fun onConfirm() {
            if (restart) {
                activity.showRestartDialog()
            } else {
                activity.trackTrainingStart(ProgressDispatchActivity.bundleTitle, activity.topicInfo.title)
                activity.startActivity(GrammyArticlePracticeActivity.createIntent(activity, activity.topicInfo, activity.process, activity.fromDispatch))
            }
        }

    }

    private fun restartTraining() {
        // Only the server value is reset here; the local process is cleared and practice launched
        // in onSuccess, so on failure the overview keeps its old progress.
        val req = ListenV3Api.LearnProcessReq().apply { process = 0 }
        ListenService.getInstance(this).updateUserLearnProcess(topicInfo.id, req)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(object : SBRespHandler<JsonElement>() {
                    override fun onStart() {
                        showProgressDialog()
                    }

                    override fun onSuccess(data: JsonElement?) {
                        dismissProgressDialog()
                        process = 0
                        trackTrainingRestart(ProgressDispatchActivity.bundleTitle, topicInfo.title)
                        startActivity(GrammyArticlePracticeActivity.createIntent(this@GrammyArticlePracticeOverviewActivity, topicInfo, process, fromDispatch))
                    }

                    override fun onFailure(error: RespException?) {
                        dismissProgressDialog()
                    }

                })
    }

    private fun loadTrainProcess() {
        ListenService.getInstance(this).fetchUserTrainProcess(topicInfo.id)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(object : SBRespHandler<TrainProcess>() {
                    override fun onStart() {
                        indicator.showLoading()
                    }

                    override fun onSuccess(data: TrainProcess?) {
                        indicator.hideLoading()
                        // A successful response with no body is handled the same way as a failed
                        // request.
                        if (data == null) {
                            networkFailure()
                        } else {
                            showOverview(data)
                        }
                    }

                    override fun onFailure(error: RespException?) {
                        // The generic failure path runs only when handleCommonException returns
                        // false.
                        if (!handleCommonException(error)) {
                            networkFailure()
                        }
                    }

                })
    }

    /**
     * Percent of sentences reached: process 12 of totalCount 40 gives 12.0 / 40 * 100 = 30, which
     * TextFormatUtils formats before "%" is appended. A totalCount of 0 yields NaN or infinity,
     * not an exception, because the division is in double.
     */
    private fun formatProgress(data: TrainProcess): String {
        return TextFormatUtils.formatDecimal(process.toDouble() / data.totalCount * 100) + "%"
    }

    private fun showOverview(data: TrainProcess) {
        fillItem(viewSentence, getString(R.string.grammy_article_practice_overview_sentence), null, "${data.totalCount}")
        fillItem(viewWord, getString(R.string.grammy_article_practice_overview_word), null, topicInfo.wordsCount)
        fillItem(viewSpeed, getString(R.string.grammy_article_practice_overview_speed), getString(R.string.grammy_article_practice_overview_speed_desc), topicInfo.wordsDensity)
        // Fifteen times the sentence count divided by 60: for 40 sentences, 15 * 40 / 60 = 10.0 is
        // passed to TimeUtils.toMinutes.
        fillItem(viewTime, getString(R.string.grammy_article_practice_overview_time), getString(R.string.grammy_article_practice_overview_time_desc), "${TimeUtils.toMinutes(15f * data.totalCount / 60)}")
        // process is assigned only in the nonzero branch, so a zero result leaves the field at its
        // current value.
        if (data.process == 0) {
            tvStart.setText(R.string.grammy_article_practice_start)
            tvRestart.visibility = View.GONE
            viewProcess.visibility = View.GONE
        } else {
            tvRestart.visibility = View.VISIBLE
            tvStart.setText(R.string.grammy_article_practice_continue)
            process = data.process
            fillItem(viewProcess, getString(R.string.grammy_article_practice_overview_progress), null, formatProgress(data))
        }
    }

    /**
     * Each stat row contains title, desc and content TextViews. A null desc or content shows an
     * empty text, and the row is made visible whatever its earlier state.
     */
    private fun fillItem(view: View, title: String, desc: String?, content: String?) {
        view.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.title)!!.text = title
        view.findViewById<TextView>(R.id.desc)!!.text = desc
        view.findViewById<TextView>(R.id.content)!!.text = content
    }

    private fun showRestartDialog() {
        val dialog = EasyDialog.Builder(this)
                .setLayout(R.layout.dialog_grammy_article_practice_restart)
                .setWidth(resources.getDimension(R.dimen.width140))
                .setHeight(resources.getDimension(R.dimen.height95))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .build()
        // Confirm closes the dialog and then starts the server reset; cancel only closes it.
        dialog.setOnClickListener(R.id.confirm) {
            dialog.dismiss()
            restartTraining()
        }
        dialog.setOnClickListener(R.id.cancel) {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun trackTrainingStart(bundleName: String?, topicName: String?) {
        val event = EventTracker.getInstance().newEvent("Grammy_ContentTrainingStart")
        event.put("bundle_name", bundleName)
        event.put("topic_name", topicName)
        event.track()
    }

    private fun trackTrainingRestart(bundleName: String?, topicName: String?) {
        val event = EventTracker.getInstance().newEvent("Grammy_ContentTrainingRestart")
        event.put("bundle_name", bundleName)
        event.put("topic_name", topicName)
        event.track()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grammy_article_practice_overview)
        indicator = findViewById(R.id.indicator)!!
        viewSentence = findViewById(R.id.sentence)!!
        viewWord = findViewById(R.id.word)!!
        viewSpeed = findViewById(R.id.speed)!!
        viewTime = findViewById(R.id.time)!!
        viewProcess = findViewById(R.id.process)!!
        tvStart = findViewById(R.id.tv_start)!!
        tvRestart = findViewById(R.id.tv_restart)!!
        tvRestart.setOnClickListener(this)
        findViewById<View>(R.id.close)!!.setOnClickListener(this)
        findViewById<View>(R.id.start)!!.setOnClickListener(this)
        // A missing topic finishes the activity before topicInfo is assigned; otherwise the
        // lateinit field would throw on first use in loadTrainProcess.
        val info = intent.getParcelableExtra<TopicInfoRes>(EXTRA_KEY_USER_TOPIC_INFO)
        fromDispatch = intent.getBooleanExtra(EXTRA_KEY_IS_FROM_DISPATCH, true)
        if (info == null) {
            finish()
            return
        }
        topicInfo = info
        // The indicator's retry action reruns the same load.
        indicator.setOnHandleFailureListener {
            loadTrainProcess()
        }
        loadTrainProcess()
    }

    companion object {
        private const val EXTRA_KEY_IS_FROM_DISPATCH = "extra_is_from_dispatch"
        private const val EXTRA_KEY_USER_TOPIC_INFO = "extra_user_topic_info"

        @JvmStatic
        fun createIntent(context: Context, topic: TopicInfoRes?, isFromDispatch: Boolean): Intent {
            return Intent(context, GrammyArticlePracticeOverviewActivity::class.java).apply {
                putExtra(EXTRA_KEY_USER_TOPIC_INFO, topic)
                putExtra(EXTRA_KEY_IS_FROM_DISPATCH, isFromDispatch)
            }
        }
    }
}
