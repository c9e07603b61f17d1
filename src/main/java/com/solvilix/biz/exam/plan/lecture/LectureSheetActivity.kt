/*
 * Shows the lecture materials for one plan. onCreate reads the plan id from the launching intent,
 * builds the sheets component, wires the retry handler and starts a fetch. Each fetch sets the
 * indicator to loading, then either to content with the mapped items or to failure with the error
 * reported. Tapping a sheet opens a web page for it. Launch it through createIntent so the id
 * extra is present.
 */
package com.solvilix.biz.exam.plan.lecture

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.widget.LinearLayout
import com.solvilix.biz.base.ktx.bindUntilDestroy as attachLifecycle
import com.solvilix.biz.base.ktx.subscribeSafely
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.biz.common.error.ErrorReporter
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.common.api.WelriZaApiService
import com.solvilix.biz.exam.plan.common.api.model.LectureSheetWrapper
import com.solvilix.biz.exam.plan.lecture.mapper.LectureSheetMapper
import com.solvilix.biz.exam.plan.lecture.components.sheets.LectureSheetsComponent
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener

class LectureSheetActivity : BizActivity() {

    /**
     * Set once in onCreate from the intent extra, and every fetch and retry requests sheets for
     * this id.
     */
    private var planId: String = ""
    private lateinit var mCmpLectureSheets: LectureSheetsComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.biz_exam_plan_activity_lecture_sheet)

        // If there is no intent, nothing else is set up and no fetch starts.
        val intent = intent ?: return

        title = "讲义资料"
        // Throws if the extra is missing, and createIntent always supplies it.
        planId = intent.getStringExtra(KEY_PLAN_ID)!!

        // Must run before fetchLectureSheets, because showSheets writes to the lateinit component
        // and would throw if it were not yet assigned.
        setupComponents()

        setupFailureListener()

        fetchLectureSheets()
    }

    private fun setupFailureListener() {
        // The retry action on the failure state reruns the same fetch with the stored planId.
        findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.setOnHandleFailureListener { fetchLectureSheets() }
    }

    private fun fetchLectureSheets() {
        val indicator = findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!
        indicator.showLoading()
        WelriZaApiService.getInstance(this).fetchLectureSheets(planId)
                .attachLifecycle(this)
                .subscribeSafely({
                    indicator.showContent()
                    showSheets(it)
                }, {
                    indicator.showFailure()
                    ErrorReporter.report(it)
                })
    }

    private fun showSheets(wrapper: LectureSheetWrapper) {
        mCmpLectureSheets.setItems(LectureSheetMapper.toPanelItems(wrapper, this))
    }

    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar_white)!!
    }

    private fun setupComponents() {
        val rootView = findViewById<LinearLayout>(R.id.lecture_sheets_view_root)!!
        mCmpLectureSheets = LectureSheetsComponent(this, rootView) {
            setOnSheetClickListener {
                // The clicked value is used as the page URL and opened with the default web view
                // handler.
                WebPageIntentBuilder(this@LectureSheetActivity)
                        .setUrl(it)
                        .setHandler(DefaultWebViewListener::class.java)
                        .build()
                        .run {
                            startActivity(this)
                        }
            }
        }
    }

    companion object {
        private const val KEY_PLAN_ID = "key_plan_id"

        fun createIntent(context: Context, planId: String): Intent {
            val intent = Intent(context, LectureSheetActivity::class.java)
            intent.putExtra(KEY_PLAN_ID, planId)
            return intent
        }
    }
}
