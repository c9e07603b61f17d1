/*
 * Shows a single lesson video, records how far it was watched and reports that to the SensorsData
 * analytics library when the screen is destroyed. onCreate reads the intent extras, registers
 * player listeners in setupComponents and only then loads the video, so progress callbacks are in
 * place before playback starts. The progress listener writes playPositionMs and durationMs, and
 * reportVideoView reads them. trackData is shared: the evaluation dialog needs it to appear,
 * submitEvaluation adds keys to it, and the final view report sends it with those keys included.
 */
package com.solvilix.tp.exam.plan.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.biz.common.BizActivity
import com.solvilix.tp.R
import com.solvilix.tp.base.dialog.evaluation.CommonEvaluation
import com.solvilix.tp.base.dialog.evaluation.CommonEvaluationDialog
import com.solvilix.tp.base.ktx.colorOf
import com.solvilix.tp.base.ktx.getFlag
import com.solvilix.tp.base.ktx.hideToolbar
import com.solvilix.tp.base.ktx.saveBitmapToAlbum
import com.solvilix.tp.base.ktx.setFlag
import com.solvilix.tp.base.ktx.setToolbarVisible
import com.solvilix.tp.base.media.video.player.ComponentVideoPlayer
import com.solvilix.tp.base.media.video.player.VideoParams
import com.solvilix.tp.databinding.TpActivityCommonVideoBinding
import com.solvilix.tp.databinding.TpToolbarVideoBinding
import org.json.JSONException
import org.json.JSONObject
import plan.PlanPreferences

class CETVideoActivity : BizActivity() {

    private lateinit var binding: TpActivityCommonVideoBinding
    private lateinit var toolbarBinding: TpToolbarVideoBinding

    private var planId: String? = null
    private var videoId: String = ""
    private var videoUrl: String = ""

    /**
     * -1 means no progress callback has arrived yet; reportVideoView then reports 0 for both play
     * fields.
     */
    private var playPositionMs = -1L
    private var durationMs = -1L
    private var startTimeMillis: Long = 0
    private var trackData: JSONObject? = null

    /**
     * Built on first use, which must come after binding is inflated in onCreate.
     */
    private val videoPlayer: ComponentVideoPlayer by lazy {
        ComponentVideoPlayer(this, binding.readingVideoLayoutRoot)
    }

    private val evaluationDialog: CommonEvaluationDialog by lazy {
        CommonEvaluationDialog(this)
    }

    override fun statusBarModeChange() {
        softBar.setColor(colorOf(this, R.color.color_000_black)).apply()
    }

    override fun findToolbarById(): Toolbar = toolbarBinding.toolbarVideo

    /**
     * A back press first leaves fullscreen, then may be consumed by the one-time evaluation
     * dialog, and only then closes the screen.
     */
    override fun onBackPressed() {
        // 先看看会不会退出全屏
        if (videoPlayer.exitFullscreen()) return

        if (maybeShowEvaluationDialog()) return

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TpActivityCommonVideoBinding.inflate(layoutInflater)
        toolbarBinding = TpToolbarVideoBinding.bind(binding.toolbar.root)
        setContentView(binding.root)

        // 保持屏幕常亮，并禁止截屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        val intent = intent ?: return

        // If the caller passes no plan id, the current plan from preferences is used.
        planId = intent.getStringExtra("key_data_plan_id") ?: PlanPreferences.getCurrentPlanId(this)
        videoId = intent.getStringExtra("key_data_video_id") ?: ""
        videoUrl = intent.getStringExtra("key_data_video_url") ?: ""
        val trackArguments = intent.getStringExtra("key_data_track_arguments")
        // An absent or blank argument leaves trackData null, which turns off both the evaluation
        // dialog and the view report.
        trackData = trackArguments
            ?.takeIf { it.isNotBlank() }
            ?.let { JSONObject(it) }
        title = "视频解析"

        startTimeMillis = System.currentTimeMillis()
        setupComponents()
        loadVideo()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.tp_menu_course, menu)
        val screenshot = menu?.findItem(R.id.course_menu_screenshot)

        // An item with its own action view does not get menu callbacks, so its clicks are routed
        // into onOptionsItemSelected by hand.
        screenshot?.actionView?.setOnClickListener { v ->
            onOptionsItemSelected(screenshot)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.course_menu_screenshot) takeScreenshot()
        val result = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return result
    }

    override fun onStop() {
        super.onStop()
        videoPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The report runs before release, using the furthest position recorded during the session.
        reportVideoView()
        videoPlayer.release()
    }

    private fun loadVideo() {
        val params = VideoParams(
            urls = listOf(videoUrl),
            videoId = videoId,
            title = "",
            aspectRatio = 16 / 9.0,
            autoStart = true,
        )
        videoPlayer.load(params)
    }

    private fun setupComponents() {
        videoPlayer.registerListener {
            onBackClick { videoPlayer.stop() }
            onProgressChanged { position, duration ->
                if (position > playPositionMs) {
                    playPositionMs = position
                    durationMs = duration
                }
            }
            onPlayEnd { videoPlayer.stop() }
            onControlsHidden { toolbarBinding.toolbarVideo.hideToolbar() }
            onControlsShown { toolbarBinding.toolbarVideo.hideToolbar() }
            onToolbarVisibilityChanged { visible -> toolbarBinding.toolbarVideo.setToolbarVisible(visible) }
        }
    }

    private fun submitEvaluation(grade: Int, comment: String) {
        // The grade and comment stay in trackData, so the view report sent later in onDestroy
        // carries them too. finish runs even when trackData is null.
        trackData?.apply {
            put("grade", grade)
            put("comment", comment)
            SensorsDataAPI.sharedInstance().track("tp_video_RemarkClick", this)
        }
        finish()
    }

    /**
     * @return [Boolean] 是否已显示对话框
     */
    private fun maybeShowEvaluationDialog(): Boolean {
        // Builds a key from plan_id and resource_id, so the dialog shows once per video. If either
        // field is missing, getString throws, and every such video shares one fallback key.
        fun oncePerVideo(): Boolean {
            val keyNew = try {
                val planId = trackData?.getString("plan_id")
                val resourceId = trackData?.getString("resource_id")
                "cet_video_${planId}_$resourceId"
            } catch (error: JSONException) {
                ""
            }
            if (getFlag(this, keyNew)) return false
            // The flag is set before the dialog is shown, so closing the dialog without submitting
            // will not bring it back. The next back press then closes the screen.
            setFlag(this, keyNew, true)
            return true
        }

        if (trackData == null) return false
        if (!oncePerVideo()) return false

        evaluationDialog.setData(
            CommonEvaluation(
                title = "视频解析能解答你的疑惑吗？",
                descriptions = listOf(
                    "没帮助，基本没学到",
                    "少量帮助，不太满意",
                    "有些帮助，仍可提升",
                    "比较有帮助，还不错",
                    "有极大帮助，非常满意",
                ),
            )
        )
        evaluationDialog.setListener {
            onSubmit { grade, comment ->
                submitEvaluation(grade, comment)
            }
        }
        evaluationDialog.show()
        // Returning true means the back press was consumed, so the screen stays open until the
        // user submits.
        return true
    }

    private fun takeScreenshot() {
        val bitmap = videoPlayer.screenshot()
        // A null bitmap means the player could not capture a frame.
        if (bitmap == null) {
            Toast.makeText(this, "视频截图失败，请稍后再试!", Toast.LENGTH_SHORT).show()
            return
        }
        bitmap.saveBitmapToAlbum(this, {
            Toast.makeText(this, "视频截图已为您保存在相册~", Toast.LENGTH_SHORT).show()
        }, { error ->
            Toast.makeText(this, "视频截图失败: ${error.message}", Toast.LENGTH_SHORT).show()
        })
    }

    private fun reportVideoView() {
        val data = trackData ?: return
        // The ratio is sent as a two-decimal string, so 45000 of 90000 ms gives "0.50". Before any
        // progress, a plain 0 is sent.
        val playProgress = if (playPositionMs < 0) 0 else {
            String.format("%1.2f", playPositionMs / durationMs.toFloat())
        }
        val playSeconds = if (playPositionMs < 0) 0L else playPositionMs / 1000
        // This is wall-clock time since onCreate, so paused time is included. Integer division
        // truncates, so 59999 ms gives 59.
        val viewSeconds = (System.currentTimeMillis() - startTimeMillis) / 1000
        data.put("play_duration", playSeconds)
        data.put("play_progress", playProgress)
        data.put("view_duration", viewSeconds)
        SensorsDataAPI.sharedInstance().track("cettp_video_view", data)
    }

    companion object {
        /**
         * The extra keys here must match the ones onCreate reads.
         */
        fun createIntent(
            context: Context,
            planId: String,
            videoId: String,
            videoUrl: String,
            trackArguments: String,
        ): Intent = Intent(context, CETVideoActivity::class.java).apply {
            putExtra("key_data_video_id", videoId)
            putExtra("key_data_plan_id", planId)
            putExtra("key_data_video_url", videoUrl)
            putExtra("key_data_track_arguments", trackArguments)
        }
    }
}
