/*
 * Shows the practice paper sets of one plan. It reads the plan id from the launch intent and
 * builds a PaperHomeComponent whose click callbacks open other screens. It then loads the plan's
 * paper sets from the API and renders them through PaperSetsMapper. indicator_wrapper shows
 * loading and failure, and its failure handler re-runs the same fetch. The component must exist
 * before any fetch finishes, because renderPaperSets uses the lateinit field.
 */
package com.solvilix.biz.exam.plan.paper.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.solvilix.bay.lib.router.ServiceRouter
import com.solvilix.biz.base.ktx.bindUntilDestroy as bindLifecycle
import com.solvilix.biz.base.ktx.subscribeSafely as subscribeResult
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.error.ErrorReporter
import com.solvilix.biz.course.sdk.CourseService
import com.solvilix.biz.course.sdk.model.VModelGuidanceCourse
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.common.api.WelriZaApiService
import com.solvilix.biz.exam.plan.common.api.model.PaperSets
import com.solvilix.biz.exam.plan.common.helper.WelriZaHelper
import com.solvilix.biz.exam.plan.paper.home.components.paperhome.PaperHomeComponent
import com.solvilix.biz.exam.plan.paper.home.mapper.PaperSetsMapper
import com.solvilix.biz.exam.plan.paper.listen.list.ListenPaperListActivity
import com.solvilix.biz.exam.plan.paper.video.VideoAnalysisActivity
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import kotlinx.android.synthetic.main.biz_exam_plan_activity_cet_paper_home.*

class CetPaperHomeActivity : BizActivity() {

    companion object Launcher {
        /**
         * Callers should build the launch intent here, because onCreate reads "key_plan_id" with
         * !! and throws if the extra is missing.
         */
        fun create(context: Context, planId: String): Intent {
            return Intent(context, CetPaperHomeActivity::class.java).apply {
                putExtra("key_plan_id", planId)
            }
        }
    }

    private lateinit var mCmpPaperHome: PaperHomeComponent
    private var planId = ""

    override fun getToolbar(): Toolbar {
        // The !! throws on a missing view instead of returning null to the base activity.
        return findViewById(R.id.toolbar_white)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_exam_plan_activity_cet_paper_home)
        title = "真题练习"
        // Setup and loading run only when the intent is non-null; otherwise the screen stays
        // empty.
        intent?.let {
            planId = it.getStringExtra("key_plan_id")!!
            // The component is built first so the fetch callback can render into it, and the retry
            // handler is bound before the first fetch so that an early failure can be retried.
            setupComponents()
            bindFailureRetry()
            fetchPaperSetsData()
        }
    }

    private fun setupComponents() {
        // The onInitViewCallBack lambda registers one handler per clickable area, and each handler
        // starts another activity.
        mCmpPaperHome = PaperHomeComponent(
                context = this,
                root = paper_home_view_root,
                onInitViewCallBack = {
                    onListenPaperSetClick { title, paperSetsId ->
                        startActivity(ListenPaperListActivity.createIntent(this@CetPaperHomeActivity, title, paperSetsId))
                    }

                    onScoreEstimateClick {
                        // Opens the score estimate page in the shared web page screen, which uses
                        // the default web view listener.
                        startActivity(WebPageIntentBuilder(this@CetPaperHomeActivity)
                                .setUrl("https://web.learning-app.example/tp-camp/exam-assistant/estimate")
                                .setHandler(DefaultWebViewListener::class.java)
                                .build())
                    }

                    onPaperAnalyseClick { title, id ->
                        startActivity(VideoAnalysisActivity.createIntent(this@CetPaperHomeActivity, title, id))
                    }

                    onPaperVideoClick { videoUrls, coverUrls, title, introInfo, introTitle ->
                        WelriZaHelper.logAction(this@CetPaperHomeActivity, "video_click", planId)
                        // The callback passes introInfo before introTitle, but openVideoCourse
                        // takes introTitle first, so the two are reordered here.
                        openVideoCourse(title, videoUrls, coverUrls, introTitle, introInfo)
                    }
                }
        )
    }

    private fun fetchPaperSetsData() {
        indicator_wrapper.showLoading()
        // The request is bound to this activity's lifecycle through bindLifecycle.
        WelriZaApiService.getInstance(this).paperSets(planId)
                .bindLifecycle(this)
                .subscribeResult({
                    indicator_wrapper.hideLoading()
                    renderPaperSets(it)
                }, {
                    // Shows the failure state, whose handler calls this method again, and sends
                    // the error to ErrorReporter.
                    indicator_wrapper.showFailure()
                    ErrorReporter.report(it)
                })
    }

    private fun bindFailureRetry() {
        // Each retry shows the loading state again and repeats the full request.
        indicator_wrapper.setOnHandleFailureListener { fetchPaperSetsData() }
    }

    private fun renderPaperSets(paperSets: PaperSets) {
        // The mapper turns the API model into the data the component renders, using this activity
        // as the context.
        mCmpPaperHome.render(PaperSetsMapper.map(paperSets, this))
    }

    private fun openVideoCourse(title: String, videoIds: List<String>, videoCoverIds: List<String>, introTitle: String, introContent: String) {
        val course = VModelGuidanceCourse().apply {
            this.title = title
            this.videoUrls = videoIds.toTypedArray()
            this.coverUrls = videoCoverIds.toTypedArray()
            this.introTitle = introTitle
            this.introInfo = introContent
            // Sets a 16:9 aspect ratio, about 1.78.
            this.videoScale = 16.0 / 9
        }
        // The course service builds the video course intent, and this activity starts it.
        startActivity(ServiceRouter.getInstance().getService(CourseService::class.java).startVideoCourseActivity(this, course))
    }

}
