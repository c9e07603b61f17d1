/*
 * Shows the sections of one paper. onCreate reads the paper id and title from an intent built by
 * createIntent, creates the section list component and registers a retry handler. It then asks
 * WelriZaApiService for the paper's PaperSectionWrapper. The IndicatorWrapper shows loading during
 * the request, hides on success and shows its error state on failure. A successful result passes
 * through SectionMapper into SectionListComponent. Tapping a section starts ListenDetailActivity
 * with the section ids, titles and tapped index.
 */
package com.solvilix.biz.exam.plan.paper.listen.section

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.widget.LinearLayout
import com.solvilix.biz.base.ktx.bindUntilDestroy as bindActivity
import com.solvilix.biz.base.ktx.subscribeSafely
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.biz.common.error.ErrorReporter
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.common.api.WelriZaApiService
import com.solvilix.biz.exam.plan.common.api.model.PaperSectionWrapper
import com.solvilix.biz.exam.plan.paper.listen.detail.ListenDetailActivity
import com.solvilix.biz.exam.plan.paper.listen.section.components.section.SectionListComponent
import com.solvilix.biz.exam.plan.paper.listen.section.mapper.SectionMapper
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener

class ListenSectionActivity : BizActivity() {

    /**
     * Created in setupComponents and only read by bindSectionList, so it must be assigned before
     * any fetch result is bound.
     */
    private lateinit var mCmpSectionList: SectionListComponent
    /**
     * Empty until onCreate copies the id from the intent; every fetch, retries included, requests
     * this id.
     */
    private var paperId: String = ""

    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar_white)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_exam_plan_activity_listen_section)
        // Setup runs only when an intent is present. Components are created before the fetch
        // starts because the success path binds into mCmpSectionList.
        intent?.let {
            setTitle(it.getStringExtra(KEY_SECTION_TITLE))
            // Throws if the starting intent lacks KEY_PAPER_ID, so callers are expected to build
            // it with createIntent.
            paperId = it.getStringExtra(KEY_PAPER_ID)!!
            setupComponents()
            setupFailureListener()
            fetchPaperSectionWrapper()
        }
    }

    /**
     * Puts the indicator into loading, then either hides it and binds the mapped sections, or
     * shows the error state and reports the throwable.
     */
    private fun fetchPaperSectionWrapper() {
        findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.showLoading()
        WelriZaApiService.getInstance(this).fetchPaperSectionWrapper(paperId)
            .bindActivity(this)
            .subscribeSafely(
                successListener = {
                    findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.hideLoading()
                    bindSectionList(it)
                },
                failureListener = {
                    findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.showError()
                    ErrorReporter.report(it)
                })
    }

    private fun bindSectionList(result: PaperSectionWrapper) {
        mCmpSectionList.bind(SectionMapper.map(result, this))
    }

    private fun setupFailureListener() {
        findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.setOnHandleFailureListener(
            object : FailureListener {
                override fun onHandleFailure() {
                    // A retry just calls the fetch again, which switches the indicator back to
                    // loading before the new request.
                    fetchPaperSectionWrapper()
                }
            })
    }

    private fun setupComponents() {
        // The click callback receives all section ids, their titles and the tapped position, and
        // forwards all three to ListenDetailActivity.
        mCmpSectionList = SectionListComponent(this, findViewById<LinearLayout>(R.id.listen_section_view_root)!!, { sectionIds: List<String>, titleList: List<String>, index: Int ->
            startActivity(ListenDetailActivity.createIntent(this, sectionIds, titleList, index))
        })
    }

    companion object {
        private const val KEY_PAPER_ID = "key_paper_id"
        private const val KEY_SECTION_TITLE = "key_section_title"

        /**
         * Builds the intent with the two extras onCreate reads: the paper id and the title passed
         * to setTitle.
         */
        fun createIntent(context: Context, paperId: String, title: String): Intent {
            return Intent(context, ListenSectionActivity::class.java).apply {
                putExtra(KEY_PAPER_ID, paperId)
                putExtra(KEY_SECTION_TITLE, title)
            }
        }
    }
}
