/*
 * Hosts the word-study screen and builds its content from services that are fetched through the
 * service router and attached to this activity in onCreate. onCreate also schedules the guide,
 * reads the level extra and registers a local broadcast receiver. The first onResume attaches the
 * page service and runs the initial setup, while later resumes only refresh it. Learn-status
 * broadcasts swap the test-list area between the start view and the finish view and refresh the
 * page. onDestroy detaches each attached service and unregisters the receiver, pairing every
 * attach and registration made here.
 */
package com.solvilix.biz.exam.plan.words

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.Toolbar
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.solvilix.biz.base.ktx.setVisible
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.biz.exam.plan.R2
import com.solvilix.biz.exam.plan.words.model.LearnStatusConverter
import com.solvilix.biz.exam.plan.words.model.Status
import com.solvilix.biz.word.sdk.FinishViewService
import com.solvilix.biz.word.sdk.LearnStatus
import com.solvilix.biz.word.sdk.LearnStatusService
import com.solvilix.biz.word.sdk.PageService
import com.solvilix.biz.word.sdk.SettingRouter
import com.solvilix.biz.word.sdk.StartViewService
import com.solvilix.biz.word.sdk.WordBookService
import com.solvilix.bay.lib.router.ServiceRouter

class WelriZaWordActivity : BizActivity() {

    companion object Launcher {
        /**
         * Builds the launch intent. onCreate reads the level back under the same key and falls
         * back to 1 when it is absent.
         */
        fun createIntent(context: Context, level: Int): Intent {
            return Intent(context, WelriZaWordActivity::class.java).apply {
                putExtra("EXTRA_KEY_LEVEL", level)
            }
        }
    }

    /**
     * The four lateinit services are assigned in onCreate. Reading any of them before that throws
     * UninitializedPropertyAccessException, and onDestroy reads all four.
     */
    private lateinit var mStartViewService: StartViewService
    private lateinit var mFinishViewService: FinishViewService
    private lateinit var mLearnStatusService: LearnStatusService
    private lateinit var mWordBookService: WordBookService
    private var settingMenuItem: MenuItem? = null
    /**
     * Stays null until the first onResume. onResume uses its nullness to tell whether the initial
     * setup has already run.
     */
    private var pageService: PageService? = null
    /**
     * Replaced from the intent in onCreate; 1 is also the fallback when no level extra was passed.
     */
    private var level: Int = 1

    override fun createToolbar(): Toolbar {
        return findViewById(R2.WelriZaIds.toolbar_white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R2.WelriZaLayouts.biz_exam_plan_activity_exam_plan_word)
        // Each service is fetched and attached in turn, and the four detach calls in onDestroy
        // mirror these attachments.
        ServiceRouter.getInstance().run {
            mStartViewService = get(StartViewService::class.java).apply {
                attach(this@WelriZaWordActivity)
            }
            mFinishViewService = get(FinishViewService::class.java).apply {
                attach(this@WelriZaWordActivity)
            }
            mLearnStatusService = get(LearnStatusService::class.java).apply {
                attach(this@WelriZaWordActivity)
            }
            mWordBookService = get(WordBookService::class.java).apply {
                attach(this@WelriZaWordActivity)
            }
        }
        // Posting to the root layout defers the guide to a later main-thread pass, after onCreate
        // returns and the content view is attached.
        showGuide()
        // requireNotNull throws IllegalArgumentException if the activity has no intent.
        level = requireNotNull(intent).getIntExtra("EXTRA_KEY_LEVEL", 1)
        // The receiver stays registered until onDestroy, so status broadcasts are handled even
        // while the activity is paused.
        LocalBroadcastManager
            .getInstance(this)
            .registerReceiver(
                learnStatusReceiver,
                IntentFilter("WORDS.ACTION_LEARN_STATUS_CHANGE")
            )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // With no menu there is nothing to inflate, but true is still returned.
        if (menu == null) {
            return true
        }
        menuInflater.inflate(R2.WelriZaMenus.biz_exam_plan_menu_word, menu)
        settingMenuItem = menu.findItem(R2.WelriZaIds.word_menu_setting)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The safe call lets a null item fall straight through to the superclass.
        if (item?.itemId == R2.WelriZaIds.word_menu_setting) {
            val service = ServiceRouter.getInstance().get(SettingRouter::class.java)
            startActivity(service?.createIntent(this))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the page service is attached and the full setup runs. Later resumes,
        // such as coming back from settings, only refresh the page and request the learn status
        // again.
        if (pageService == null) {
            pageService = ServiceRouter.getInstance().get(PageService::class.java).apply {
                attach(this@WelriZaWordActivity)
            }
            showNoNewWordHint()
        } else {
            requireNotNull(pageService).refresh()
            registerLearnStatusListener()
        }
    }

    /**
     * Sets the title and the hint text, then loads the word book, requests the learn status and
     * builds the word info view, in that order.
     */
    private fun showNoNewWordHint() {
        title = "背单词"
        findViewById<TextView>(R2.WelriZaIds.word_layout_word_tv_hint).run {
            text = SpannedString(SpannableStringBuilder().also {
                it.append("厉害！这本单词已经没有新词了呢～\n可以在“")
                // start is taken before the append and it.length after it, so the bold span covers
                // exactly the appended segment.
                val start = it.length
                it.append("我的-单词书")
                it.setSpan(StyleSpan(Typeface.BOLD), start, it.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                it.append("”中选择新书哦～")
            })
        }
        loadWordBook()
        registerLearnStatusListener()
        refreshWordView()
    }

    /**
     * pageService must already be set, which onResume guarantees before calling this. The page is
     * refreshed, then the service's new view replaces the progress content.
     */
    private fun refreshWordView() {
        requireNotNull(pageService).run {
            refresh()
            setWordInfoView(createView())
        }
    }

    private fun registerLearnStatusListener() {
        // The request passes null and a listener object that overrides no methods.
        mLearnStatusService.requestLearnStatus(null, object : LearnStatusService.Listener {})
    }

    private fun loadWordBook() {
        // Shows the indicator, then requests the word book with a listener that overrides nothing.
        findViewById<IndicatorWrapper>(R2.WelriZaIds.indicator_wrapper).showIndicator()
        mWordBookService.requestWordBook(null, object : WordBookService.Listener {})
    }

    private fun showGuide() {
        findViewById<LinearLayout>(R2.WelriZaIds.word_layout_root).post(WordGuideRunnable(this))
    }

    /**
     * A null view leaves the current progress content in place. Otherwise the container is cleared
     * so that it holds only the new view.
     */
    private fun setWordInfoView(view: View?) {
        if (view == null) {
            return
        }
        findViewById<LinearLayout>(R2.WelriZaIds.word_layout_word_info_progress).run {
            removeAllViews()
            addView(view)
        }
    }

    /**
     * A learning status shows the start view and a completed status shows the finish view.
     * STATUS_NONE and any other status leave the list area unchanged.
     */
    private fun showStatusView(status: Status) {
        when (status) {
            Status.STATUS_LEARNING -> showLearningView(mStartViewService.createView())
            Status.STATUS_LEARN_COMPLETE -> showFinishedView(mFinishViewService.createView())
            Status.STATUS_NONE -> return
            else -> return
        }
    }

    /**
     * Shows the divider, then the finished view. The view is first detached from any current
     * parent, because addView throws IllegalStateException for a view that already has one, for
     * example when createView returns a view that is already displayed.
     */
    private fun showFinishedView(view: View?) {
        if (view == null) {
            return
        }
        val divider = findViewById<View>(R2.WelriZaIds.word_view_divider)
        divider.setVisible(true)
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        findViewById<LinearLayout>(R2.WelriZaIds.word_layout_word_test_list).run {
            removeAllViews()
            addView(view)
        }
    }

    /**
     * Works like showFinishedView, except that the divider is hidden.
     */
    private fun showLearningView(view: View?) {
        if (view == null) {
            return
        }
        val divider = findViewById<View>(R2.WelriZaIds.word_view_divider)
        divider.setVisible(false)
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        findViewById<LinearLayout>(R2.WelriZaIds.word_layout_word_test_list).run {
            removeAllViews()
            addView(view)
        }
    }

    /**
     * All attached word services are detached here; the receiver is removed so
     * broadcasts stop reaching a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mStartViewService.detach()
        mFinishViewService.detach()
        mLearnStatusService.detach()
        mWordBookService.detach()
        pageService?.detach()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(learnStatusReceiver)
    }

    /**
     * Property initializers run at construction, before any lifecycle method, so this receiver is
     * already non-null when onCreate registers it.
     */
    private val learnStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A present status string is wrapped in LearnStatus and converted to a Status for
            // display, and then the page is refreshed if it exists. A missing extra only shows a
            // short toast.
            val result = intent.getStringExtra("EXTRA_KEY_LEARN_STATUS")
            if (result != null) {
                showStatusView(LearnStatusConverter.convert(LearnStatus(result)))
                pageService?.refresh()
            } else {
                Toast.makeText(this@WelriZaWordActivity, "result is null", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
