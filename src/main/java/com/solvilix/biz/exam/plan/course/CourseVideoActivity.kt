/*
 * Shows a course video screen for the course id passed in its intent and keeps the screen on while
 * it is shown. onCreate builds the view and a presenter, gives the presenter its view, model and
 * lifecycle, starts it, and then hands it the course id. Download progress arrives as local
 * broadcasts on "DownloadAction" and is forwarded to the view. Menu, back-press, stop and destroy
 * events are passed on to the view or presenter.
 */
package com.solvilix.biz.exam.plan.course

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import androidx.appcompat.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.course.model.CourseVideoModelImpl
import com.solvilix.biz.exam.plan.course.presenter.CoursePresenter
import com.solvilix.biz.exam.plan.course.presenter.CoursePresenterImpl
import com.solvilix.biz.exam.plan.course.view.CourseVideoViewImpl

class CourseVideoActivity : BizActivity() {

    companion object {
        /**
         * createIntent and onCreate must use this same extra key for the course id to arrive.
         */
        private const val KEY_COURSE_ID = "key_course_id"

        fun createIntent(context: Context, courseId: String): Intent {
            val intent = Intent(context, CourseVideoActivity::class.java)
            intent.putExtra(KEY_COURSE_ID, courseId)
            return intent
        }
    }

    /**
     * Nullable and set in onCreate, so the receiver and the menu methods reach it through safe
     * calls.
     */
    private var view: CourseVideoViewImpl? = null
    private lateinit var presenter: CoursePresenter
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing flag reads as false, meaning the download is not completed.
            val downloadCompleted = intent.getBooleanExtra("key_download_completed", false)
            val articleTitle = intent.getStringExtra("key_download_item_name")
            view?.updateDownloadState(downloadCompleted, articleTitle)
        }
    }

    override fun getToolbar(): Toolbar {
        // Force-unwrapped, so the layout must contain toolbar_video and setContentView must run
        // before this is called.
        return findViewById(R.id.toolbar_video)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_exam_plan_activity_course_video)

        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        view = CourseVideoViewImpl(this)
        presenter = CoursePresenterImpl().apply {
            attachView(view)
            setModel(CourseVideoModelImpl(this@CourseVideoActivity))
            setLifecycle(lifecycleProvider)
            start()

            // The course id is handed over only after start(); a missing extra gives null.
            val courseId = intent.getStringExtra(KEY_COURSE_ID)
            setCourseId(courseId)
        }

        // Registered here and unregistered in onDestroy, so download updates reach the view for
        // the whole life of the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, IntentFilter("DownloadAction"))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returns false while the view is not yet created, which means no menu is shown.
        return view?.createOptionsMenu(menu) ?: false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            R.id.course_menu_download -> view?.startDownload()
        }
        // Super still runs after a download starts, so its result decides whether the selection
        // counts as handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        //delegate backPress event to presenter
        if (!presenter.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the presenter each time the activity is no longer visible.
        presenter.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; the presenter is released after the receiver is
        // removed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver)
        presenter.release()
    }

}
