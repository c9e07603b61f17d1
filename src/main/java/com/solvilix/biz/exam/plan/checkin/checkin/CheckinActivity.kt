/*
 * Loads the user's check-in status for an exam-camp plan and shows it. On create it reads the last
 * saved plan id and level, builds the check-in view, attaches a retry handler and starts the
 * request. If the saved values are blank or zero, it first fetches entrance info, then the user
 * plan, saves both values, and only then asks for the status. A loading indicator covers the
 * request. It hides on success and shows a failure state on error, and retrying from there runs
 * the whole request again. Depending on the status code it either opens a web page and closes
 * itself, or fills the check-in component.
 */
package com.solvilix.biz.exam.plan.checkin.checkin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import com.solvilix.biz.base.ktx.Empty
import com.solvilix.biz.base.ktx.Present
import com.solvilix.biz.base.ktx.formatDate as format
import com.solvilix.biz.base.ktx.bindUntilDestroy as bindActivity
import com.solvilix.biz.base.ktx.subscribeSafely as subscribeWithHandlers
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.biz.common.error.ErrorReporter
import com.solvilix.biz.exam.plan.R as R2
import com.solvilix.biz.exam.plan.checkin.checkin.mapper.CheckinStatusMapper
import com.solvilix.biz.exam.plan.checkin.checkin.components.checkin.CheckInComponent
import com.solvilix.biz.exam.plan.common.api.CheckinApiHolder
import com.solvilix.biz.exam.plan.common.api.WelriZaApiService
import com.solvilix.biz.exam.plan.common.api.model.CheckinStatus
import com.solvilix.biz.exam.plan.common.helper.CheckinHelper
import com.solvilix.biz.exam.plan.web.WelriZaWebViewListener
import logging.Logger
import com.solvilix.biz.web.WebPageIntentBuilder as WebIntentBuilder
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener
import rx.Observable
import java.util.Date
import java.util.Locale

class CheckinActivity : BizActivity() {

    /**
     * Created in initCheckInView and released in onDestroy; showStatus binds data into it, so it
     * must exist before a status arrives.
     */
    private lateinit var checkInComponent : CheckInComponent

    /**
     * Both start as values that createCheckinObservable treats as invalid, and the online fallback
     * overwrites them.
     */
    private var planId = ""
    private var level = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R2.layout.biz_exam_plan_activity_checkin)
        // Order matters: planId and level must be set before requestCheckin reads them, and the
        // component must exist before showStatus binds to it.
        if (intent != null) {
            // The pair's first element is the plan id and its second is the level.
            val checkinIdPair = CheckinHelper.getLastCheckin(this)
            planId = checkinIdPair.first
            level = checkinIdPair.second

            initCheckInView()
            // The handler is attached before the first request, so a failure of that very first
            // call can already be retried.
            bindFailureHandler()
            requestCheckin()
        }
    }

    private fun initCheckInView() {
        checkInComponent = CheckInComponent(context = this, parent = findViewById<LinearLayout>(R2.id.check_in_view_root) as ViewGroup)
    }

    private fun requestCheckin(){
        // The same wrapper is hidden on success and switched to its failure state on error; errors
        // are also passed to ErrorReporter.
        findViewById<IndicatorWrapper>(R2.id.indicator_wrapper)!!.show()
        createCheckinObservable()
            .bindActivity(this)
            .subscribeWithHandlers(successListener = {
                findViewById<IndicatorWrapper>(R2.id.indicator_wrapper)!!.hide()
                showStatus(it)
            }, failureListener = {
                findViewById<IndicatorWrapper>(R2.id.indicator_wrapper)!!.showFailure()
                ErrorReporter.report(it)
            })
    }

    private fun createCheckinObservable(): Observable<CheckinStatus>{

        // Present carries the three-step online chain and Empty means the saved plan id is used
        // directly. For example, planId "" or level 0 makes three requests, while planId "p1" with
        // level 4 makes only the status request.
        val localOrRemote = if (planId.isBlank() || level == 0) {
            // 如果 planId 或 level 是无效值，尝试重新拉取
            Logger.log(javaClass.simpleName, "planId and level is invalid, fail back to request online!")
            Present(WelriZaApiService.getInstance(this)
                .fetchEntranceInfo()
                .flatMap {
                    // The plan lookup uses the plan id returned by the entrance info.
                    WelriZaApiService.getInstance(this).fetchCampUserPlan(it.planId)
                }
                .flatMap { plan ->
                    planId = plan.planId
                    // These assignments and the save run inside the chain, once per subscription,
                    // so the fields are updated before the status arrives and later calls skip the
                    // fallback.
                    level = plan.level
                    CheckinHelper.save(this, planId, level)
                    CheckinApiHolder.get(this).fetchCheckinStatus(planId)
                })
        } else {
            // With valid saved values, no lookup happens and the stored planId is used as is.
            Empty
        }

        return when(localOrRemote){
            is Empty -> CheckinApiHolder.get(this).fetchCheckinStatus(planId)
            is Present -> localOrRemote.value
        }
    }

    private fun showStatus(status: CheckinStatus) {

        // Status 0 opens a web page with the plan id, level and today's formatted date. Status 2
        // maps the status into view data for the component. Any other value leaves the view
        // unchanged.
        when (status.status) {
            0 -> {
                val url = WebIntentBuilder(this)
                .setUrl(String.format(Locale.US, "https://web.exam-camp.example/tp-camp/process/oops?plan_id=%s&level=%s&date=%s", planId, "" + level, Date().format()))
                .setHandler(WelriZaWebViewListener::class.java)
                .build()
                startActivity(url)
                // Closing here means the user returns to the previous screen, not to this one,
                // after leaving the web page.
                finish()
            }
            2 -> {
                checkInComponent.bind(CheckinStatusMapper.createViewData(status, this, planId))
            }
            else -> {}
        }
    }

    private fun bindFailureHandler() {
        findViewById<IndicatorWrapper>(R2.id.indicator_wrapper)!!.setOnHandleFailureListener(object : FailureListener {

            override fun onHandleFailure() {
                // Retrying reruns the fallback chain too if planId or level are still invalid.
                requestCheckin()
            }
        })
    }

    override fun onDestroy() {

        // The component is released before the superclass tears the activity down.
        checkInComponent.release()
        super.onDestroy()
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, bizType: String = "biz_type_test_prepare"): Intent {
            val intent = Intent(context, CheckinActivity::class.java)
            intent.putExtra("key_biz_type", bizType)
            return intent
        }
    }
}
