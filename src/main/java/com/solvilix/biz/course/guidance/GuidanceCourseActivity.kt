/*
 * Shows a single guidance course video with its introduction. The caller passes the course as JSON
 * in an intent extra, and onCreate decodes it, sets the title, styles the intro views, builds the
 * player and then fills the views and the player's model. One player instance is created in
 * initVideoPlayer and shared by the click callbacks, lifecycle overrides and back handling, so it
 * must exist before showCourse calls setVideoModel. Play clicks go through a network check, while
 * resume clicks play directly. The toolbar's visibility follows player callbacks, and the player
 * is paused on stop and released on destroy.
 */
package com.solvilix.biz.course.guidance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.solvilix.base.http.Model
import com.solvilix.biz.base.ktx.showConfirmDialog
import com.solvilix.biz.base.ktx.setTextBold
import com.solvilix.biz.base.ktx.setVisibleIf
import com.solvilix.biz.base.media.video.helper.NetworkCheckHelper
import com.solvilix.biz.base.media.video.player.ComponentVideoPlayer
import com.solvilix.biz.base.media.video.player.VModelVideoPlayer
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.course.R
import com.solvilix.biz.course.sdk.model.VModelGuidanceCourse
import android.widget.TextView

/**
 * 引导课程视频页面
 */
class GuidanceCourseActivity : BizActivity() {

    /**
     * Assigned only in initVideoPlayer; every later call on it depends on that having run.
     */
    private lateinit var mComponentVideoPlayer: ComponentVideoPlayer

    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar_video)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_course_activity_guidance_course)
        // Keeps the display awake while this window is visible, so playback is not cut off by the
        // screen timeout.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (intent != null) {
            // The extra key must match the one written by createIntent, or the JSON read here will
            // not be the course.
            val course = Model.fromJson(
                    requireNotNull(intent).getStringExtra("key_data_guidance_course"),
                    VModelGuidanceCourse::class.java
            )
            title = course.title

            initIntroViews()
            showCourse(course)
        }
    }

    private fun initIntroViews() {
        // Styling is applied here once, before showCourse sets the texts.
        findViewById<TextView>(R.id.guidance_course_tv_intro_title)!!.setTextBold()

        findViewById<TextView>(R.id.guidance_course_tv_intro_info)!!.apply {
            movementMethod = LinkMovementMethod.getInstance()
            isFocusable = false
            setTextIsSelectable(true)
            setTextColor(getColor(R.color.biz_course_color_80c24a))
        }

        initVideoPlayer()
    }

    private fun initVideoPlayer() {
        // The player is bound to the root view of the video area in this layout.
        mComponentVideoPlayer = ComponentVideoPlayer(this, findViewById(R.id.guidance_course_video_view_root)!!)

        mComponentVideoPlayer.setListener {
            // 播放视频
            onPlayClick {
                startPlayVideo()
            }

            // 继续播放
            onResumeClick {
                mComponentVideoPlayer.play()
            }

            // 准备开始
            onPrepareStart {
                // The toolbar is forced visible both when preparation starts and when it ends.
                setToolbarVisible(true)
            }

            // 准备结束
            onPrepareEnd {
                setToolbarVisible(true)
            }

            // 全屏状态变化
            onFullScreenChanged {
                // Toolbar visibility is set directly from the boolean the callback passes.
                setToolbarVisible(it)
            }
        }
    }

    private fun setToolbarVisible(visible: Boolean) {
        findViewById<View>(R.id.toolbar_video)!!.setVisibleIf(visible)
    }

    /**
     * 开始播放视频
     */
    private fun startPlayVideo() {
        // 判断网络状态
        if (!NetworkCheckHelper.isNetworkConnected(this)) {
            // No connection shows a toast and plays nothing; a connection other than Wi-Fi asks
            // for confirmation first; Wi-Fi plays at once.
            Toast.makeText(this, "网络信息异常!", Toast.LENGTH_SHORT).show()
            return
        }
        if (!NetworkCheckHelper.isWifiConnected(this)) {
            // Only the positive button starts playback, so cancelling leaves the player as it was.
            showConfirmDialog(
                    content = "您正在使用非wifi网络，播放视频将产生大量流量，可能导致运营商向您收取更多费用",
                    negativeText = "取消",
                    positiveText = "继续播放",
                    positiveListener = {
                        mComponentVideoPlayer.play()
                    }
            )
        } else {
            mComponentVideoPlayer.play()
        }
    }


    /**
     * 显示课程内容
     */
    private fun showCourse(course: VModelGuidanceCourse) {
        // 内容简介
        if (course.introTitle.isNotBlank()) {
            // Exactly one of the label and title views is visible: the title when introTitle has
            // non-whitespace text, otherwise the label.
            findViewById<View>(R.id.guidance_course_tv_intro_label)!!.visibility = View.GONE
            findViewById<View>(R.id.guidance_course_tv_intro_title)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.guidance_course_tv_intro_title)!!.text = course.introTitle
        } else {
            findViewById<View>(R.id.guidance_course_tv_intro_label)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.guidance_course_tv_intro_title)!!.visibility = View.GONE
        }

        findViewById<View>(R.id.guidance_course_tv_intro_info)!!.setVisibleIf(course.introInfo.isNotBlank())
        // The text is assigned even when blank, but the view was just hidden in that case.
        findViewById<TextView>(R.id.guidance_course_tv_intro_info)!!.text = course.introInfo

        // 视频播放
        val videoModel = VModelVideoPlayer(
                videoUrls = course.videoUrls.toList(),
                link = null,
                title = course.title,
                coverUrls = course.coverUrls.toList(),
                isLocalVideo = false,
                scale = course.videoScale
        )
        // Setting the model does not start playback; that waits for a play click.
        mComponentVideoPlayer.setVideoModel(videoModel)
    }

    override fun onStop() {
        super.onStop()
        // 自动暂停播放
        mComponentVideoPlayer.pause()
    }

    override fun onBackPressed() {
        // 是否处理了 back 事件
        if (mComponentVideoPlayer.consumeBackPress()) {
            // When the player handles back itself, the activity stays open.
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing after super frees the player's resources once the activity is finishing.
        mComponentVideoPlayer.release()
    }

    companion object {
        /**
         * 启动 Activity 的 intent
         */
        fun createIntent(context: Context, course: VModelGuidanceCourse): Intent {
            // The course travels as a JSON string, so whatever Model.toJson writes must decode
            // back in onCreate.
            return Intent(context, GuidanceCourseActivity::class.java)
                    .putExtra("key_data_guidance_course", Model.toJson(course))
        }
    }
}
