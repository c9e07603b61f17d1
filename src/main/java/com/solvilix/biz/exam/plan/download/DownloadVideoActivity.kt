/*
 * Shows the offline course download list through a DownloadHelper and keeps it in step with Aria
 * download events. onCreate reads the URL, title and course id that createIntent put into extras,
 * builds the helper from them and starts DownloadEncryptService. When the helper reports an
 * expired URL, the course is fetched again by id and its new video URLs go back to the helper. A
 * toolbar item toggles edit mode, tracked by isNormalMode, and every forwarded Aria callback
 * pushes the task's entity into the helper.
 */
package com.solvilix.biz.exam.plan.download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem

import com.arialyy.annotations.Download
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.download.DownloadTask
import com.solvilix.biz.base.download.DownloadHelper
import com.solvilix.biz.base.download.DownloadRequest
import com.solvilix.biz.base.download.model.DownloadExtendField
import com.solvilix.biz.base.ktx.Empty
import com.solvilix.biz.base.ktx.Present
import com.solvilix.biz.base.ktx.bindToActivity
import com.solvilix.biz.base.ktx.subscribeSafely
import com.solvilix.biz.base.media.OfflinePlayActivity
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.common.api.CourseApi
import com.solvilix.biz.exam.plan.common.api.model.MediaCourse
import com.solvilix.biz.misc.log.Logger
import kotlinx.android.synthetic.main.biz_exam_plan_activity_download.download_layout

class DownloadVideoActivity : BizActivity() {

    private lateinit var mMenuItemEdit: MenuItem
    private lateinit var mDownloadHelper: DownloadHelper

    /**
     * True outside edit mode. The edit menu item, the back key and the helper's selectMode
     * callback all change it.
     */
    private var isNormalMode = true

    companion object {
        /**
         * These extra keys must match the ones read in onCreate; omitted arguments become empty
         * strings.
         */
        fun createIntent(context: Context, downloadUrl: String = "", title: String = "", courseId: String = ""): Intent {
            val intent = Intent(context, DownloadVideoActivity::class.java)
            intent.putExtra("key_download_url", downloadUrl)
            intent.putExtra("key_download_title", title)
            intent.putExtra("key_download_course_id", courseId)
            return intent
        }
    }

    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar_white)
    }

    /**
     * 处理下载
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_exam_plan_activity_download)
        title = "离线课程"

        // requireNotNull throws IllegalArgumentException if the activity has no intent.
        val downloadUrl = requireNotNull(intent).getStringExtra("key_download_url")
        val downloadTitle = requireNotNull(intent).getStringExtra("key_download_title")
        val courseId = requireNotNull(intent).getStringExtra("key_download_course_id")

        // The helper exists before onCreateOptionsMenu reads it. Its selectMode callback writes
        // mMenuItemEdit, so that item must already be set when the helper reports a mode change.
        // Expired URLs are refreshed with the course id captured here.
        mDownloadHelper = DownloadHelper(
                context = this,
                request = DownloadRequest(DownloadPaths.getStorageDir(this), DownloadPaths.getDownloadDir(this), downloadUrl, downloadTitle, downloadTitle,
                        90000L, true),
                rootLayout = download_layout,
                urlExpiredHandler = { downloadEntity, extendField, itemId ->
                    Logger.log("CourseDownloadActivity_WelriZa", "${extendField.fileName} :  URL 已过期")
                    fetchCourseVideoData(courseId, downloadEntity, extendField, itemId)
                },
                selectMode = { enable ->
                    mMenuItemEdit.isVisible = !enable
                    isNormalMode = enable
                },
                itemClick = { title, filePath ->
                    startActivity(OfflinePlayActivity.createIntent(this, title, filePath))
                }
        )

        startService(Intent(this, DownloadEncryptService::class.java))
    }

    /**
     * Passes the refetched videoUrls to the helper along with the expired item's entity, extend
     * field and item id, so the helper can update that same item.
     */
    private fun fetchCourseVideoData(courseId: String, downloadEntity: DownloadEntity,
                                     extendField: DownloadExtendField, itemId: String) {
        CourseApi.getInstance(this).fetchMediaCourse(courseId)
                .bindToActivity(this)
                .subscribeSafely({ mediaCourse: MediaCourse ->
                    mDownloadHelper.updateDownloadUrl(downloadEntity, extendField, itemId, mediaCourse.videoUrls)
                    Logger.log("CourseDownloadActivity_WelriZa", "${extendField.fileName} :  URL 已更新")
                })
    }

    /**
     * toolbar menu
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            menuInflater.inflate(R.menu.biz_exam_plan_menu_download, menu)
            // Kept so that the toggle, back handling and selectMode can change its label and
            // visibility. It starts hidden while the helper holds no downloads.
            mMenuItemEdit = menu.findItem(R.id.download_menu_edit)
            mMenuItemEdit.isVisible = !mDownloadHelper.isEmpty()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            if (item.itemId == R.id.download_menu_edit) {
                // Enters edit mode from normal mode, otherwise goes back to normal mode
                val result = if (isNormalMode) {
                    mMenuItemEdit.title = "取消"
                    mDownloadHelper.enterEditMode()
                    isNormalMode = false
                    Present(Unit)
                } else {
                    Empty
                }
                // Example: the first tap with isNormalMode true yields Present, so only edit mode
                // is entered. The next tap yields Empty, which restores the label, leaves edit
                // mode and sets isNormalMode back to true.
                when (result) {
                    is Empty -> {
                        mMenuItemEdit.title = "编辑"
                        mDownloadHelper.exitEditMode()
                        isNormalMode = true
                    }
                    is Present<*> -> result.value
                }
            }
            // The base result is returned in every case, including after a toggle.
            return super.onOptionsItemSelected(item)
        } else {
            return false
        }
    }

    override fun onBackPressed() {
        // In edit mode, back only leaves edit mode, using the same three steps as the Empty
        // branch, and the activity stays open.
        if (!isNormalMode) {
            mMenuItemEdit.title = "编辑"
            mDownloadHelper.exitEditMode()
            isNormalMode = true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 生命周期
     */

    override fun onDestroy() {
        super.onDestroy()
        mDownloadHelper.release()
    }


    /**
     * Each handler below is called by the listener proxy for its event. It passes the task's
     * downloadEntity to updateTask, so the helper refreshes that item whatever the state change
     * was.
     */
    @Download.onPre
    fun handlePre(task: DownloadTask) {
        mDownloadHelper.updateTask(task.downloadEntity)
    }

    @Download.onTaskStart
    fun handleTaskStart(task: DownloadTask) {
        mDownloadHelper.updateTask(task.downloadEntity)
    }

    @Download.onTaskResume
    fun handleTaskResume(task: DownloadTask) {
        mDownloadHelper.updateTask(task.downloadEntity)
    }

    @Download.onTaskRunning
    fun handleTaskRunning(task: DownloadTask) {
        mDownloadHelper.updateTask(task.downloadEntity)

    }

    @Download.onTaskStop
    fun handleTaskStop(task: DownloadTask) {
        mDownloadHelper.updateTask(task.downloadEntity)
    }

    @Download.onTaskFail
    fun handleTaskFail(task: DownloadTask) {
        mDownloadHelper.updateTask(task.downloadEntity)
    }

    @Download.onTaskCancel
    fun handleTaskCancel(task: DownloadTask) {
        mDownloadHelper.updateTask(task.downloadEntity)
    }

    /**
     * Completion uses the same updateTask call as every other event, with no separate handling
     * here.
     */
    @Download.onTaskComplete
    fun handleTaskComplete(task: DownloadTask) {
        mDownloadHelper.updateTask(task.downloadEntity)
    }
}
