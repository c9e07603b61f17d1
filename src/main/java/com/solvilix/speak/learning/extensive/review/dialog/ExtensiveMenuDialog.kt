/*
 * A bottom-sheet dialog of lesson actions: favorite, download, course page, learning settings, a
 * sleep timer and PDF export. It binds its grid of menu items in initViews, which records their
 * layout order, registers for bus events and loads the lesson through setLesson. A live database
 * query on the lesson's download rows keeps the download control current, and countdown events
 * keep the timer label current. Hosts pass in the profile and PDF export quota through setters and
 * forward new intents and activity results to the sharing widget. clearResources detaches the
 * query listener and closes the database manager.
 */
package com.solvilix.speak.learning.extensive.review.dialog

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.gridlayout.widget.GridLayout
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.speak.R
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.databinding.DialogLessonReviewMenusBinding
import com.solvilix.speak.home.thiz.event.CountDownTickEvent
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity
import com.solvilix.speak.learning.extensive.download.LessonDbModel
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager
import com.solvilix.speak.learning.extensive.download.DownloadTaskFactory
import com.solvilix.speak.learning.extensive.download.SimpleTask
import com.solvilix.speak.learning.extensive.download.service.DownloadService
import com.solvilix.speak.learning.extensive.download.utils.LessonDownloadHelper
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.widget.SharingWidget
import com.solvilix.speak.learning.extensive.settings.activity.LearningSettingsActivity
import com.solvilix.speak.misc.cview.BaseBottomDialog
import app.listen.tracking.ListenTracker
import event.bus.BusUtils
import io.realm.RealmChangeListener
import io.realm.RealmResults
import toast.ToastUtil
import state.counter.TimestampCounter
import tracking.EventTracker
import status.DownloadStatus

/**
 * The listener may be null, in which case tapping the favorite icon does nothing.
 */
class ExtensiveMenuDialog(private val mActivity: BizActivity,
                                           private var mLesson: Lesson,
                                           private val listener: OnFavoriteChangeListener?) : BaseBottomDialog(), View.OnClickListener {

    private var binding: DialogLessonReviewMenusBinding? = null
    /**
     * Live query of download rows for the current lesson; setLesson swaps it, and its change
     * listener drives updateDownloadProgress.
     */
    private var downloadResults: RealmResults<LessonDbModel>? = null
    /**
     * Set only by setUserProfile and passed to LessonDownloadHelper.startDownload; it stays false
     * when no profile has been given.
     */
    private var isVip: Boolean = false
    /**
     * Stays null until the host supplies it, and while it is null onResume hides the PDF export
     * item.
     */
    private var pdfExportRemainTimes :ExtensiveApi.PdfExportRemainTimes? = null
    private val mDbManager: LessonDownloadManager by lazy {
        LessonDownloadManager()
    }
    private val mSharingWidget: SharingWidget by lazy {
        // The lazy value reads binding on first access, so it should first be touched after
        // initViews has bound the views.
        SharingWidget(mActivity, binding?.share)
    }
    private val mTimeCloseDialog: ExtensiveTimeCloseDialog by lazy {
        ExtensiveTimeCloseDialog()
    }
    /**
     * Every child of the grid in its original layout order, filled in initViews before any item is
     * removed; indexOfVisibleView uses this order to put items back.
     */
    private val menuViews = mutableListOf<View>()

    fun setFavoriteSelected(selected: Boolean) {
        binding?.ivFavorite?.isSelected = selected
    }

    /**
     * The sharing widget is released only when views were bound, so a dialog that never created it
     * does not create one here.
     */
    fun clearResources() {
        downloadResults?.removeAllChangeListeners()
        mDbManager.close()
        binding?.apply {
            mSharingWidget.release()
        }
    }

    fun setPdfExportRemainTimes(pdfExportRemainTimes : ExtensiveApi.PdfExportRemainTimes){
        this.pdfExportRemainTimes = pdfExportRemainTimes
    }

    override fun initViews(rootView: View) {
        BusUtils.register(this)
        binding = DialogLessonReviewMenusBinding.bind(rootView)
        binding!!.apply {
            ivFavorite.setOnClickListener(this@ExtensiveMenuDialog)
            ivCourse.setOnClickListener(this@ExtensiveMenuDialog)
            llLearnSetting.setOnClickListener(this@ExtensiveMenuDialog)
            downloadProgress.setOnClickListener(this@ExtensiveMenuDialog)
            llTimeOff.setOnClickListener(this@ExtensiveMenuDialog)
            mSharingWidget.setShareView(share)
            ivTimeOff.isSelected = false
            // Must run before any setMenuItemVisible call, because a removed view would be missing
            // from menuViews and indexOfVisibleView would throw.
            for (i in 0 until root.childCount) {
                menuViews.add(root.getChildAt(i))
            }

            // A nonzero count means a timer is already running, so the label shows the time left
            // as soon as the dialog opens instead of waiting for the next tick.
            if (TimestampCounter.getCount() != 0) {
                ivTimeOff.isSelected = true
                tvCloseTimeLeft.visibility = View.VISIBLE
                tvCloseTimeLeft.text = formatTimeLeft(TimestampCounter.getTimestamp())
            }

            with(llCourse) {
                setMenuItemVisible(this, mLesson.courseId.isNotEmpty() && !mLesson.isTrending)
            }
        }
        // Binding is set at this point, so the favorite state, the download status and the query
        // listener reach the views.
        setLesson(mLesson)
    }

    override fun getStyleRes(): Int {
        return R.style.Animation_Design_BottomSheetDialog
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_lesson_review_menus
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onClick(v: View) {
        if (v == binding?.downloadProgress) {
            val downloadStatus = binding!!.downloadProgress.downLoadStatus
            // A queued or running download goes to the service with its current status, which
            // pauses a running one. Status 101 only shows a toast. Any other status (none, paused)
            // starts the download and tracks it.
            if (DownloadStatus.isDownloading(downloadStatus)) {
                DownloadService.cancelTask(mActivity,
                        SimpleTask(DownloadTaskFactory.getLocalPath(mLesson.res),
                                downloadStatus))
            } else if (downloadStatus == 101) {
                ToastUtil.show(mActivity, R.string.listen_local_cache_cached_tip)
            } else {
                LessonDownloadHelper.startDownload(mActivity, mLesson, isVip)
                ListenTracker.getInstance().trackLessonDownload(mLesson.cnTitle, mLesson.courseTitle, mLesson.isHotspot, mLesson.memberOnly)
            }
        } else if (v == binding?.ivFavorite) {
            // The icon is not toggled here; the listener gets the selection as it stood before the
            // tap and can update it through setFavoriteSelected.
            listener?.onFavoriteChanged(binding!!.ivFavorite.isSelected)
        } else if (v == binding?.llTimeOff) {
            mTimeCloseDialog.show(parentFragmentManager, "tag_time_close")
            ListenTracker.getInstance().trackLessonTimingClose()
        } else if (v == binding?.ivCourse) {
            val intent = ExtensiveCourseActivity.createIntent(mActivity, mLesson.courseId)
            mActivity.startActivity(intent)
        } else if (v == binding?.llLearnSetting) {
            mActivity.startActivity(Intent(mActivity, LearningSettingsActivity::class.java))
        }
    }


    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Bus callback registered in initViews and unregistered in onDestroy, so ticks reach only a
     * live dialog; binding?.apply skips ticks before binding.
     */
    fun onEventMainThread(event: CountDownTickEvent) {
        binding?.apply {
            if (event.finished) {
                ivTimeOff.isSelected = false
                tvCloseTimeLeft.visibility = View.GONE
            } else {
                ivTimeOff.isSelected = true
                tvCloseTimeLeft.visibility = View.VISIBLE
                tvCloseTimeLeft.text = formatTimeLeft(event.millisUntilFinished)
            }
            ivTimeOff.requestLayout()
        }
    }

    /**
     * Whole minutes are shown and are not capped at 60. For example, 3,725,000 ms gives 3725
     * seconds, which formats as minutes 62 and seconds 5.
     */
    private fun formatTimeLeft(timeMillis: Long): String {
        val totalSeconds = timeMillis / 1000
        val hours = totalSeconds / (60 * 60)
        val seconds = totalSeconds % (60 * 60)
        val minutes = totalSeconds / 60
        val seconds1 = totalSeconds % 60
        return getString(R.string.hms_format_style_2, minutes, seconds1)
    }

    fun onNewIntent(intent: Intent?) {
        mSharingWidget.handleNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Relies on initViews having set binding. Setting the quota after the dialog is resumed
        // takes effect only on the next resume.
        if (pdfExportRemainTimes == null) {
            setMenuItemVisible(binding!!.containerExportPdf,false)
        } else{
            setMenuItemVisible(binding!!.containerExportPdf,true)
            // The label gets the fixed text for INFINITY, NO_TRIAL or a zero count. Otherwise it
            // shows the remaining free count, for example 3.
            val nonPayUser = pdfExportRemainTimes == ExtensiveApi.PdfExportRemainTimes.INFINITY || pdfExportRemainTimes!!.remainTimes == 0 || pdfExportRemainTimes == ExtensiveApi.PdfExportRemainTimes.NO_TRIAL
            binding!!.exportTimes.text = if (nonPayUser) "会员" else "免费${pdfExportRemainTimes!!.remainTimes}次"
            // Lessons without subtitles dim the item and clear its click listener, so it cannot be
            // tapped.
            if (!mLesson.hasSubtitle()) {
                binding!!.exportPdfTitle.alpha = 0.5f
                binding!!.exportPdfLogo.alpha = 0.5f
                binding!!.containerExportPdf.setOnClickListener(null)
            } else {
                // A zero count that is not INFINITY, or NO_TRIAL, sends the user to the purchase
                // page. Otherwise the user goes to the lesson's PDF page, built from its id.
                val shouldPurchase = (pdfExportRemainTimes!!.remainTimes == 0 && pdfExportRemainTimes != ExtensiveApi.PdfExportRemainTimes.INFINITY) || pdfExportRemainTimes == ExtensiveApi.PdfExportRemainTimes.NO_TRIAL
                binding!!.exportPdfTitle.alpha = 1f
                binding!!.exportPdfLogo.alpha = 1f
                binding!!.containerExportPdf.setOnClickListener {
                    EventTracker.getInstance().event("Listen_Lesson_PDF")
                        .property("lesson_title", mLesson.cnTitle)
                        .property("course_title", mLesson.courseTitle).track()
                    startActivity(WebPageIntentBuilder(context)
                        .setHandler(DefaultWebViewListener::class.java)
                        .setUrl(if (shouldPurchase) "https://sa.solvilix.com/t/tbs" else "https://web.solvilix.com/grammy/app/pdf/lessons/${mLesson.id}?bay_is_oninwv=true&solvilix_immersive_mode=true").build())
                    dismiss()
                }
            }
        }
    }

    /**
     * Adds or removes the view only if it is not already in that state. Then every child's cell is
     * rebuilt from its position, so the remaining items close up. For example, the child at index
     * 5 goes to row 1 and column 1.
     */
    private fun setMenuItemVisible(view: View, visible: Boolean) {
        if (visible) {
            if (view.parent == null) {
                binding!!.root.addView(view, indexOfVisibleView(view))
            }
        } else {
            if (view.parent != null) {
                binding!!.root.removeView(view)
            }
        }
        // Re-lay out the remaining items in a grid of four columns
        for (i in 0 until binding!!.root.childCount) {
            val child = binding!!.root.getChildAt(i)
            val layoutParams = child.layoutParams as GridLayout.LayoutParams
            layoutParams.rowSpec = GridLayout.spec(i / 4, 1f)
            layoutParams.columnSpec = GridLayout.spec(i % 4, 1f)
            child.layoutParams = layoutParams
        }
        binding!!.root.requestLayout()
    }

    /**
     * Counts the items before the view that are still attached. For example, with menuViews [A, B,
     * C] and B removed, C goes back in at index 1. It throws if the view was not a child when
     * initViews ran.
     */
    private fun indexOfVisibleView(view: View): Int {
        var index = 0
        for (child in menuViews) {
            if (child == view) {
                return index
            }
            if (child.parent != null) {
                index += 1
            }
        }
        throw IllegalArgumentException("view not found")
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mSharingWidget.handleActivityResult(requestCode, resultCode, data)
    }

    fun setUserProfile(userProfile: UserProfile?) {
        // A null profile counts as not a member.
        this.isVip = userProfile != null && userProfile.isVip()
    }

    /**
     * Also called from initViews, where a lesson set before binding has its view updates skipped
     * by the null-safe binding calls.
     */
    fun setLesson(lesson: Lesson) {
        this.mLesson = lesson
        setFavoriteSelected(lesson.hasCollected)
        // A lesson with a local file shows status 101 right away, before the query reports
        // anything.
        if (!TextUtils.isEmpty(this.mLesson.localFilePath)) {
            binding?.downloadProgress?.setDownloadStatus(101)
        }
        // The old listener is removed first so that rows of a previous lesson no longer update the
        // control.
        downloadResults?.removeAllChangeListeners()
        downloadResults = mDbManager.queryLessonTasks(lesson)
        downloadResults?.addChangeListener(RealmChangeListener { results -> updateDownloadProgress(results) })
        mSharingWidget.setLesson(lesson)
    }

    /**
     * Only the first matching row is used. An empty result resets the control and unselects it.
     */
    private fun updateDownloadProgress(results: RealmResults<LessonDbModel>?) {
        if (results == null) {
            return
        }
        val lessonDb= if (results.size > 0) results[0] else null
        if(lessonDb ==null){
            binding?.downloadProgress?.isSelected = false
            binding?.downloadProgress?.reset()
            return
        }
        binding?.downloadProgress?.setDownloadStatus(lessonDb.downloadStatus)
        binding?.downloadProgress?.setProgress(lessonDb.downloadLength, lessonDb.contentLength)
        // Status 0 or 201 leaves the control unselected, and every other status selects it.
        if (lessonDb.downloadStatus == 0 || lessonDb.downloadStatus == 201) {
            binding?.downloadProgress?.isSelected = false
        } else {
            binding?.downloadProgress?.isSelected = true
        }
    }


    /**
     * Called with the favorite icon's selection as it was when tapped.
     */
    interface OnFavoriteChangeListener {
        fun onFavoriteChanged(favorite: Boolean)
    }
}
