/*
 * Binds one loaded course to the screen's views, video player and download menu, and gives the
 * hosting activity the calls it needs. The activity can show loading or failure through the
 * indicator while it fetches, then pass the course to showCourse, which stores it for the menu,
 * the exercise button and the download to read later. The playback place in milliseconds is shared
 * state: showCourse seeds it from the saved progress, the player's progress callback keeps it
 * current, and pause hands it back. showCourse invalidates the options menu, so createOptionsMenu
 * runs again once a course is set.
 */
package com.solvilix.biz.exam.plan.course.view

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.common.api.model.MediaCourse
import com.solvilix.biz.exam.plan.course.components.intro.VModelIntro
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.tools.downloader.DownloadListener
import com.solvilix.tools.downloader.DownloadTask
import com.solvilix.tools.downloader.Downloader
import com.solvilix.tp.base.media.video.player.ComponentVideoPlayer
import com.solvilix.tp.base.media.video.player.VideoData
import java.io.File

/**
 * The course video screen: the video (from where it was left), the course's title and introduction,
 * its exercise page when the course has one, and the download menu. A download runs in the
 * background and ends in the local "DownloadAction" broadcast (completed flag and item name) that
 * the screen listens for, as the camp's download service sends it.
 */
class CourseVideoViewImpl(private val activity: BizActivity) {
    /**
     * Every view lookup uses !!, so building this before the activity has set a layout holding
     * these ids throws a NullPointerException.
     */
    private val indicator: IndicatorWrapper = activity.findViewById(R.id.indicator_wrapper)!!
    private val player = ComponentVideoPlayer(activity, activity.findViewById<FrameLayout>(R.id.course_video_player_container)!!)
    private val tvTitle: TextView = activity.findViewById(R.id.course_video_tv_title)!!
    private val tvIntro: TextView = activity.findViewById(R.id.course_video_tv_intro)!!
    private val btnExercise: Button = activity.findViewById(R.id.course_video_btn_exercise)!!
    private var course: MediaCourse? = null
    /**
     * Milliseconds into the video, written by showCourse and by the progress callback and read
     * only by pause.
     */
    private var position = 0L

    init {
        player.registerListener {
            // Keeps position at the player's latest reported place, so pause can answer it without
            // asking the player; the second argument is ignored.
            onProgress { current, _ -> position = current }
        }
    }

    fun setOnRetryListener(listener: () -> Unit) {
        // The indicator calls the lambda when the user acts on its failure state, so the caller
        // can fetch again.
        indicator.setOnHandleFailureListener { listener() }
    }

    fun showLoading() = indicator.showLoading()

    fun showFailure() = indicator.showFailure()

    fun showCourse(course: MediaCourse) {
        this.course = course
        indicator.showContent()
        activity.title = course.title
        tvTitle.text = course.title
        // The exercise button shows only when hasPractice is exactly 1 and the exercise URL has
        // text; hasPractice 1 with a blank URL hides it.
        bindIntro(VModelIntro(course.id, course.description, course.hasPractice == 1 && course.exerciseUrl.isNotBlank()))
        // The first non-blank URL is played; with none, the title and introduction still show but
        // the player is never opened.
        val url = course.videoUrls.firstOrNull { it.isNotBlank() }
        if (url != null) {
            // The saved progress is scaled by 1000 to the player's milliseconds, so a progress of
            // 90 opens the video at 90000.
            position = course.userCourse.process * 1000
            player.open(VideoData(url, course.title, false, position))
        }
        // The menu may have been built while course was still null, with the download item hidden;
        // rebuilding it lets createOptionsMenu see the course.
        activity.invalidateOptionsMenu()
    }

    private fun bindIntro(intro: VModelIntro) {
        tvIntro.text = intro.introInfo
        btnExercise.visibility = if (intro.isExerciseVisible) View.VISIBLE else View.GONE
        btnExercise.setOnClickListener {
            // The course is read at tap time, so the latest course shown is used; with none set
            // the tap does nothing.
            val exerciseUrl = course?.exerciseUrl ?: return@setOnClickListener
            activity.startActivity(WebPageIntentBuilder(activity).setUrl(exerciseUrl)
                .setHandler(DefaultWebViewListener::class.java).build())
        }
    }

    fun createOptionsMenu(menu: Menu?): Boolean {
        if (menu == null) return false
        activity.menuInflater.inflate(R.menu.biz_exam_plan_menu_course, menu)
        // The download item is visible only when a course is set and has at least one non-blank
        // URL.
        menu.findItem(R.id.course_menu_download)?.isVisible = course?.videoUrls?.any { it.isNotBlank() } == true
        return true
    }

    fun startDownload() {
        val current = course ?: return
        val urls = current.videoUrls.filter { it.isNotBlank() }
        if (urls.isEmpty()) return
        // The target is filesDir/exam_plan_course/<course id>.mp4; once that file exists, every
        // later call only shows the toast and returns.
        val file = File(File(activity.filesDir, "exam_plan_course"), current.id + ".mp4")
        if (file.exists()) {
            Toast.makeText(activity, "视频已下载", Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show()
        // The listener holds the application context and a copy of the title, not the activity or
        // the course.
        val context = activity.applicationContext
        val title = current.title
        Downloader.download(context, DownloadTask.Builder().setUrls(urls).setPath(file.absolutePath).build(), current.id,
            object : DownloadListener {
                override fun onStart(task: DownloadTask, resumable: Boolean?, size: Long, message: String?) {}
                override fun onProgress(task: DownloadTask, downloadedSize: Long) {}
                // A finished download and one already on disk both report success; an error
                // reports failure, and start and progress send nothing.
                override fun onCompleted(task: DownloadTask) = tell(true)
                override fun onAlreadyDownloaded(task: DownloadTask) = tell(true)
                override fun onError(task: DownloadTask, error: Throwable?) = tell(false)

                private fun tell(completed: Boolean) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("DownloadAction").apply {
                        putExtra("key_download_completed", completed)
                        putExtra("key_download_item_name", title)
                    })
                }
            })
    }

    fun updateDownloadState(downloadCompleted: Boolean, articleTitle: String?) {
        // A null title shows as empty brackets; the flag only picks between the completed and the
        // not-completed wording.
        val message = if (downloadCompleted) "《${articleTitle.orEmpty()}》下载完成" else "《${articleTitle.orEmpty()}》未下载完成"
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    fun exitFullscreen(): Boolean = player.exitFullscreen()

    /** Pauses the video; answers the place reached, in ms. */
    fun pause(): Long {
        player.pause()
        return position
    }

    fun release() = player.release()
}
