/*
 * Activity for a plan's home screen, with two page positions that each get their own toolbar title
 * and menu items. onCreate reads the plan id from the launching intent, creates the presenter,
 * view and model, attaches the view and model to the presenter and starts it, then subscribes to
 * page-selection and unread-notification events. Each onResume reloads the plan through the
 * presenter and reports a view event. The menu items exist only once onCreateOptionsMenu has run,
 * so both event handlers skip their work until then. Menu selections open web pages or the
 * download screen.
 */
package com.solvilix.biz.exam.plan.home.thiz

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import com.solvilix.bay.lib.router.ServiceRouter
import com.solvilix.biz.base.ktx.DimensionUtils
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.common.helper.TrackingHelper
import com.solvilix.biz.exam.plan.download.DownloadVideoActivity
import com.solvilix.biz.exam.plan.home.thiz.model.WelriZaHomeModel
import com.solvilix.biz.exam.plan.home.thiz.model.WelriZaHomeModelImpl
import com.solvilix.biz.exam.plan.home.thiz.presenter.WelriZaHomePresenter
import com.solvilix.biz.exam.plan.home.thiz.presenter.WelriZaHomePresenterImpl
import com.solvilix.biz.exam.plan.home.thiz.view.WelriZaHomeView
import com.solvilix.biz.exam.plan.home.thiz.view.WelriZaHomeViewImpl
import com.solvilix.biz.exam.plan.web.WelriZaWebViewListener
import com.solvilix.biz.web.WebIntentBuilder
import com.solvilix.biz.word.sdk.WordSdkService

class WelriZaHomeActivity : BizActivity() {

    /**
     * Created in onCreate and used by onResume and onDestroy.
     */
    private lateinit var presenter: WelriZaHomePresenter
    private lateinit var view: WelriZaHomeView
    private lateinit var model: WelriZaHomeModel

    /**
     * Assigned only in onCreateOptionsMenu, which can run after presenter events arrive, so every
     * use first checks isInitialized.
     */
    private lateinit var mMenuItemFaq: MenuItem
    private lateinit var mMenuItemNotification: MenuItem
    private lateinit var mMenuItemDownload: MenuItem

    /**
     * Read from the "key_plan_id" extra and passed to presenter.load on every resume.
     */
    private var planId: String = ""


    companion object {
        @JvmStatic
        fun createIntent(context: Context, planId: String): Intent {
            return Intent(context, WelriZaHomeActivity::class.java).apply {
                putExtra("key_plan_id", planId)
            }
        }
    }

    /**
     * Supplies the white toolbar from the inflated layout to the base activity.
     */
    override fun getToolbar(): Toolbar {
        return findViewById(R.id.toolbar_white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_exam_plan_activity_exam_plan_home)
        intent?.let {
            title = "训练营"
            planId = requireNotNull(intent).getStringExtra("key_plan_id")
            presenter = WelriZaHomePresenterImpl(this)
            view = WelriZaHomeViewImpl(this)
            model = WelriZaHomeModelImpl(this)
            // The view and model are attached and the lifecycle is set before start(), so the
            // presenter has its collaborators when it begins.
            presenter.run {
                attachView(view)
                attachModel(model)
                setLifecycle(lifecycleProvider())
                start()
            }
            registerEvent(object : WelriZaHomePresenterImpl.PageSelectedCallback {
                override fun onEvent(position: Int?) {
                    // Throws if the event carries a null position.
                    updateMenuState(requireNotNull(position))
                }
            })
            registerEvent(object : WelriZaHomePresenterImpl.NotificationUnreadCallback {
                override fun onEvent(report: Boolean) {
                    // the options menu may not have been created yet
                    if (!this@WelriZaHomeActivity::mMenuItemNotification.isInitialized) return
                    // A true report shows the unread icon and a false report shows the read icon.
                    mMenuItemNotification.setIcon(report.let {
                        if (it) {
                            DimensionUtils.getDrawable(
                                this@WelriZaHomeActivity,
                                R.drawable.biz_exam_plan_icon_menu_notification_unread
                            )
                        } else {
                            DimensionUtils.getDrawable(
                                this@WelriZaHomeActivity,
                                R.drawable.biz_exam_plan_icon_menu_notification_readed
                            )
                        }
                    })
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the web, download or other screens reloads the
        // plan.
        presenter.load(planId)

        // The word SDK service is optional, and the call is skipped when the router returns null.
        ServiceRouter.getInstance().getService(WordSdkService::class.java)?.onActivityResumed(this)

        TrackingHelper.trackEvent(
            this,
            "View",
            "camp_page",
            "invite2019A"
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // With no menu, nothing is inflated and the menu items stay uninitialized, so later
        // updates are ignored.
        menu ?: return super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.biz_exam_plan_menu_home, menu)
        mMenuItemFaq = menu.findItem(R.id.home_menu_faqs)
        mMenuItemNotification = menu.findItem(R.id.home_menu_notification)
        mMenuItemDownload = menu.findItem(R.id.home_menu_download)
        // Starts in the position-0 state: the notification item is shown and download and FAQ are
        // hidden.
        updateMenuState(0)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Position 0 shows only notification, and position 1 shows download and FAQ. Any other
     * position, such as 2, leaves the title and items as they were. The method also does nothing
     * while any menu item is still uninitialized.
     */
    private fun updateMenuState(position: Int) {
        if (!this::mMenuItemNotification.isInitialized) return
        if (!this::mMenuItemDownload.isInitialized) return
        if (!this::mMenuItemFaq.isInitialized) return

        if (position == 0) {
            title = "训练营"
            mMenuItemNotification.isVisible = true
            mMenuItemDownload.isVisible = false
            mMenuItemFaq.isVisible = false
        } else if (position == 1) {
            title = "学习资料"
            mMenuItemNotification.isVisible = false
            mMenuItemDownload.isVisible = true
            mMenuItemFaq.isVisible = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item ?: return super.onOptionsItemSelected(item)
        // The FAQ and notification items open web pages in the same layout with the same listener.
        // Ids that match no branch are left to super.
        when (item.itemId) {
            R.id.home_menu_faqs -> {
                startActivity(
                    WebIntentBuilder(this)
                        .url("https://web.example/tp-camp/preschool-preparation/help")
                        .layout(R.layout.biz_exam_plan_activity_exam_web)
                        .listener(WelriZaWebViewListener::class.java)
                        .build()
                )
            }

            R.id.home_menu_download -> {
                startActivity(DownloadVideoActivity.createIntent(this))
            }
            R.id.home_menu_notification -> {
                startActivity(
                    WebIntentBuilder(this)
                        .url("https://web.example/tp-camp/notices/list")
                        .layout(R.layout.biz_exam_plan_activity_exam_web)
                        .listener(WelriZaWebViewListener::class.java)
                        .build()
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Lets the presenter release its resources when the activity is destroyed.
        presenter.destroy()
    }
}
