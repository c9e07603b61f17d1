/*
 * Shows a list of video analyses for one level and opens a chosen video through the course
 * service. onCreate reads the title and level from the intent, builds the list component, sets a
 * retry on failure and starts the first fetch. List results pass through VideoAnalysisMapper into
 * the component. Clicking an item fetches that video's detail and passes it to CourseService as a
 * VModelGuidanceCourse.
 */
package com.solvilix.biz.exam.plan.paper.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.widget.LinearLayout

import com.solvilix.biz.base.ktx.bindUntilDestroy as bindLifecycle
import com.solvilix.biz.base.ktx.subscribeSafely
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.biz.common.error.ErrorReporter
import com.solvilix.biz.course.sdk.CourseService
import com.solvilix.biz.course.sdk.model.VModelGuidanceCourse
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.common.api.WelriZaApiService
import com.solvilix.biz.exam.plan.common.api.model.VideoCourseListWrapper
import com.solvilix.biz.exam.plan.paper.video.mapper.VideoAnalysisMapper
import com.solvilix.biz.exam.plan.paper.video.components.videoanalysis.VideoAnalysisListComponent
import com.solvilix.bay.lib.router.ServiceRouter

class VideoAnalysisActivity : BizActivity() {
    /**
     * Level sent to fetchVideoCourses; stays 1 when the intent has no level extra.
     */
    private var level = 1
    /**
     * Set in setupComponents and read by showVideoCourses, so it must exist before any fetch
     * returns.
     */
    private lateinit var mCmpVideoAnalysisList: VideoAnalysisListComponent

    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar_white)!!
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.biz_exam_plan_activity_video_analysis)
        // With no intent the layout stays empty: no title, no list and no fetch.
        val intent = intent ?: return
        title = intent.getStringExtra(EXTRA_VIDEO_ANALYSIS_TITLE)
        level = intent.getIntExtra(EXTRA_VIDEO_ANALYSIS_LEVEL, 1)
        // The component and retry listener must exist before fetchVideoCourses can deliver results
        // or fail.
        setupComponents()
        setupFailureHandler()
        fetchVideoCourses()
    }

    private fun fetchVideoCourses() {
        findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.showLoading()
        WelriZaApiService.getInstance(this)
            .fetchVideoCourses(level)
            .bindLifecycle(this)
            .subscribeSafely({
                findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.hideLoading()
                showVideoCourses(it)
            }, {
                // The failure view's retry runs fetchVideoCourses again through the listener set
                // in setupFailureHandler.
                findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.showFailure()
                ErrorReporter.report(it)
            })
    }

    private fun showVideoCourses(videoCourseListWrapper: VideoCourseListWrapper) {
        mCmpVideoAnalysisList.setItems(VideoAnalysisMapper.map(videoCourseListWrapper))
    }

    private fun setupFailureHandler() {
        findViewById<IndicatorWrapper>(R.id.indicator_wrapper)!!.setOnHandleFailureListener { fetchVideoCourses() }
    }

    private fun setupComponents() {
        mCmpVideoAnalysisList = VideoAnalysisListComponent(this, findViewById<LinearLayout>(R.id.video_analysis_view_root)!!) {
            onVideoClick { videoId -> fetchVideoDetail(videoId) }
        }
    }

    private fun fetchVideoDetail(id: String) {
        showProgressDialog()
        WelriZaApiService.getInstance(this)
            .fetchVideoDetail(id)
            .bindLifecycle(this)
            .subscribeSafely({
                dismissProgressDialog()
                // The intro title is passed as empty, and the detail's description becomes the
                // intro text.
                startVideoCourseActivity(it.title, it.videoUrls, it.coverImageUrls, "", it.description)
            }, {
                // On error the dialog closes and nothing opens, so the user stays on the list.
                dismissProgressDialog()
                ErrorReporter.report(it)
            })
    }

    private fun startVideoCourseActivity(title: String, videoUrls: List<String>, coverUrls: List<String>, introTitle: String, introContent: String) {
        VModelGuidanceCourse().apply {
            this.title = title
            this.videoUrls = videoUrls.toTypedArray()
            this.coverUrls = coverUrls.toTypedArray()
            this.introTitle = introTitle
            this.introInfo = introContent
            // Width-to-height ratio, about 1.78.
            videoScale = 16.0 / 9.0
        }.let {
            // The course service builds the intent, and this activity only starts it.
            startActivity(ServiceRouter.get().getService(CourseService::class.java).startVideoCourseActivity(this, it))
        }
    }

    companion object IntentFactory {
        private const val EXTRA_VIDEO_ANALYSIS_LEVEL = "key_video_analysis_level"
        private const val EXTRA_VIDEO_ANALYSIS_TITLE = "key_video_analysis_title"

        /**
         * The extra keys are private, so callers build the intent here to give onCreate its title
         * and level.
         */
        fun createIntent(context: Context, title: String, level: Int): Intent {
            return Intent(context, VideoAnalysisActivity::class.java).apply {
                putExtra(EXTRA_VIDEO_ANALYSIS_TITLE, title)
                putExtra(EXTRA_VIDEO_ANALYSIS_LEVEL, level)
            }
        }
    }
}
