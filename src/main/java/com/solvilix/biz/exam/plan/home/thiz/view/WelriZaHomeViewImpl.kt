/*
 * Builds the view side of a two-page home screen: a pager with two tab labels, a scholarship
 * button that slides in and fades with paging, a share animation and a popup dialog. The presenter
 * pushes data through renderScholarship, renderShare and showTabloid. Those methods store jump
 * URLs in fields that the click listeners, registered once in init, read when tapped. Selecting a
 * page recolours the tabs, sets the activity title, clears the user dot on page 1, may show a
 * one-time guide and reports the tab to the presenter. The page views themselves come from
 * presenter.createTabView.
 */
package com.solvilix.biz.exam.plan.home.thiz.view

import android.app.Activity
import android.graphics.Paint
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.solvilix.biz.base.cview.PrettyShapeImageView
import com.solvilix.biz.base.cview.dialog.PrettyDialog
import com.solvilix.biz.base.cview.dialog.anim.PrettyDialogAnimator
import com.solvilix.biz.base.ktx.applyBoldFont
import com.solvilix.biz.base.ktx.colorOf
import com.solvilix.biz.base.ktx.loadImage
import com.solvilix.biz.base.ktx.runOnce
import com.solvilix.biz.base.ktx.saveUserDot
import com.solvilix.biz.base.ktx.setVisible
import com.solvilix.biz.base.ktx.shouldShowUserDot
import com.solvilix.biz.common.UserCache
import com.solvilix.biz.common.cview.SolvilixViewPager
import com.solvilix.biz.common.mvp3.SBMvpView
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.common.api.model.HomepageShareObject
import com.solvilix.biz.exam.plan.common.api.model.NoticeWrapper
import com.solvilix.biz.exam.plan.common.api.model.Scholarship
import com.solvilix.biz.exam.plan.common.helper.GuideHelper
import com.solvilix.biz.exam.plan.common.helper.TrackingHelper
import com.solvilix.biz.exam.plan.home.thiz.presenter.WelriZaPresenter
import com.solvilix.biz.exam.plan.home.thiz.view.converter.ViewModelConverter
import com.solvilix.biz.exam.plan.web.WelriZaWebViewListener
import com.solvilix.biz.web.WebIntentBuilder

import org.jetbrains.anko.textColor

/**
 * All view lookups go through the activity, so its layout must already hold these ids when the
 * constructor runs.
 */
class WelriZaHomeViewImpl(
    activity: Activity
) : SBMvpView<WelriZaPresenter>(activity), WelriZaHomeView {

    private lateinit var mPagerAdapter: HomePagerAdapter
    private lateinit var mDialogTabloidView: View
    private lateinit var mPrettyDialog: PrettyDialog
    /**
     * Empty until renderShare sets it; the share animation's click listener opens whatever value
     * it holds at tap time.
     */
    private var shareJumpUrl = ""
    /**
     * Stays blank until renderScholarship runs, and the scholarship click does nothing while it is
     * blank.
     */
    private var scholarshipJumpUrl = ""
    /**
     * Set by showTabloid just before the dialog is shown, so a tap on the dialog content opens the
     * current notice.
     */
    private var tabloidJumpUrl = ""

    /**
     * setupViews must run first because the listeners use mPagerAdapter, and showTabloid needs the
     * dialog and content view built by setupTabloidDialog.
     */
    init {
        setupViews()
        setupClickListeners()
    }

    override fun getIndicatorWrapperId(): Int {
        return R.id.indicator_wrapper
    }

    private fun setupViews() {
        // viewPager
        mPagerAdapter = HomePagerAdapter()
        activity.findViewById<SolvilixViewPager>(R.id.home_viewpager).apply {
            adapter = mPagerAdapter
        }
        // 顶部 TAB
        activity.findViewById<TextView>(R.id.home_tv_camp).apply { applyBoldFont(this) }
        activity.findViewById<TextView>(R.id.home_tv_user).apply { applyBoldFont(this) }
        // UserDot
        activity.findViewById<View>(R.id.home_view_user_dot).apply {
            // The dot's starting visibility comes from the per-user stored flag, which
            // clearUserDot sets to false once page 1 has been selected.
            setVisible(this, shouldShowUserDot(activity, UserCache.userIdStr(activity), true))
        }
        // Scholarship
        activity.findViewById<FrameLayout>(R.id.home_view_root).postDelayed({
            // Runs 2000 ms later, once layout has measured the label. The container then slides
            // right by the label's width over 550 ms; a width of 0 moves nothing.
            activity.findViewById<FrameLayout>(R.id.home_view_scholarship)
                .animate()
                .translationX(
                    activity.findViewById<TextView>(R.id.home_tv_scholarship).measuredWidth.toFloat()
                )
                .setDuration(550)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .start()
        }, 2000)
        // Tabloid dialog
        setupTabloidDialog()
    }

    /**
     * Builds the dialog and its content view once; showTabloid refills and reuses the same view on
     * each call.
     */
    private fun setupTabloidDialog() {
        mPrettyDialog = PrettyDialog(activity)
        View.inflate(activity, R.layout.biz_exam_plan_layout_dialog_tabloid, null).apply {
            applyBoldFont(findViewById<TextView>(R.id.dialog_tabloid_tv_title))
            findViewById<ImageView>(R.id.dialog_tabloid_iv_close).setOnClickListener {
                mPrettyDialog.dismiss()
            }
            // A tap anywhere on the content outside the close icon dismisses the dialog and opens
            // tabloidJumpUrl, but only when that URL is not blank.
            setOnClickListener {
                if (tabloidJumpUrl.isNotBlank()) {
                    mPrettyDialog.dismiss()
                    WebIntentBuilder(activity)
                        .layout(R.layout.biz_exam_plan_activity_exam_web)
                        .listener(WelriZaWebViewListener::class.java)
                        .url(tabloidJumpUrl)
                        .build()
                        .run { activity.startActivity(this) }
                }
            }
            mDialogTabloidView = this
        }
    }

    private fun setupClickListeners() {
        activity.findViewById<SolvilixViewPager>(R.id.home_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            // Called on every scroll frame, so the scholarship button fades in step with the swipe
            // instead of switching at the end.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                updateScholarshipAlpha(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                updateTabColors(position)
                clearUserDot(position)
                showStudySheetGuide(position)
                // The title passed to the presenter is read from the adapter's fixed list, so it
                // matches the label shown for the same index.
                presenter?.onTabSelected(position, mPagerAdapter.getPageTitle(position))
            }
        })
        // tab
        activity.findViewById<TextView>(R.id.home_tv_camp).setOnClickListener {
            // Index 0 and index 1 match the adapter's two titles; the tabs animate the pager
            // rather than jumping to the page.
            activity.findViewById<SolvilixViewPager>(R.id.home_viewpager).setCurrentItem(0, true)
        }
        activity.findViewById<RelativeLayout>(R.id.home_view_user).setOnClickListener {
            activity.findViewById<SolvilixViewPager>(R.id.home_viewpager).setCurrentItem(1, true)
        }
        // share
        activity.findViewById<LottieAnimationView>(R.id.home_view_share_lottie).setOnClickListener {
            WebIntentBuilder(activity)
                .layout(R.layout.biz_exam_plan_activity_exam_web)
                .listener(WelriZaWebViewListener::class.java)
                .url(shareJumpUrl)
                .build()
                .run { activity.startActivity(this) }
        }
        // This button always opens the fixed address below, unlike the other web buttons, which
        // use URLs received from the presenter.
        activity.findViewById<ImageView>(R.id.home_view_more_feature).setOnClickListener {
            WebIntentBuilder(activity)
                .layout(R.layout.biz_exam_plan_activity_exam_web)
                .listener(WelriZaWebViewListener::class.java)
                .url("https://web.learning-app.example/tp-camp/preschool-preparation/morefun")
                .build()
                .run { activity.startActivity(this) }
        }
        // scholarship
        activity.findViewById<FrameLayout>(R.id.home_view_scholarship).setOnClickListener {
            // Tracking is sent only when a URL is present, so taps before renderScholarship has
            // run are neither counted nor opened.
            if (scholarshipJumpUrl.isNotBlank()) {
                TrackingHelper.track(activity, "Click", "camp_button", "invite2019A")
                WebIntentBuilder(activity)
                    .layout(R.layout.biz_exam_plan_activity_exam_web)
                    .listener(WelriZaWebViewListener::class.java)
                    .url(scholarshipJumpUrl)
                    .build()
                    .run { activity.startActivity(this) }
            }
        }
    }

    private fun showStudySheetGuide(index: Int) {
        if (index == 1) {
            // Posted to the root view, so the guide is inflated and shown after the current layout
            // pass, not inside the page-change callback.
            activity.findViewById<FrameLayout>(R.id.home_view_root).post {
                val guideView = LayoutInflater.from(activity)
                    .inflate(R.layout.biz_exam_plan_layout_guide_study_sheet, null)
                    .apply {
                        // The exit label is underlined through its paint flags. Assigning flags
                        // replaces any flags the paint already had.
                        findViewById<TextView>(R.id.guide_study_sheet_view_exit).paint.apply {
                            flags = Paint.UNDERLINE_TEXT_FLAG
                            isAntiAlias = true
                        }
                    }
                val guideHelper = GuideHelper()
                // The guide is shown only on the first visit to page 1; the runOnce block is keyed
                // per user id, so the key decides which visit shows the guide.
                runOnce(activity, "SHOW_STUDY_SHEET_GUIDE_${UserCache.userIdStr(activity)}") {
                    guideHelper.show(activity, guideView, guideView.findViewById<TextView>(R.id.guide_study_sheet_view_exit))
                }
            }
        }
    }

    /**
     * The raw model is first mapped by the converter. Visibility follows the converted isVisible
     * value, not the view's current state.
     */
    override fun renderScholarship(scholarship: Scholarship) {
        ViewModelConverter.convertScholarship(scholarship).run {
            scholarshipJumpUrl = this.jumpUrl
            activity.findViewById<TextView>(R.id.home_tv_scholarship).text = this.labelText
            activity.findViewById<ImageView>(R.id.home_iv_scholarship).loadImage(imageUrl = this.imageIconUrl)
            activity.findViewById<FrameLayout>(R.id.home_view_scholarship).apply {
                // this@run points to the converted model, because a plain isVisible here would
                // resolve to the FrameLayout's own property.
                setVisible(this, this@run.isVisible)
            }
        }
    }

    /**
     * The jump URL is stored before the animation is configured, so a tap right after rendering
     * already uses the new address.
     */
    override fun renderShare(shareObject: HomepageShareObject) {
        ViewModelConverter.convertShare(shareObject).run {
            shareJumpUrl = this.jumpUrl
            activity.findViewById<LottieAnimationView>(R.id.home_view_share_lottie).apply {
                setVisible(this, this@run.isVisible)
                setAnimation("biz_exam_plan/lottie/share/share_box.json")
                setScale(0.32F)
                b(true)
                c()
            }
        }
    }

    /**
     * Nothing happens when the converted notice has isShow false, and the earlier tabloidJumpUrl
     * is then kept.
     */
    override fun showTabloid(noticeWrapper: NoticeWrapper) {
        ViewModelConverter.convertTabloid(noticeWrapper, activity).run popup@{
            if (this.isShow) {
                tabloidJumpUrl = this.jumpUrl
                mDialogTabloidView.run {
                    findViewById<PrettyShapeImageView>(R.id.dialog_tabloid_iv_cover).loadImage(coverUrls = this@popup.coverUrls)
                    findViewById<TextView>(R.id.dialog_tabloid_tv_title).text = this@popup.title
                    findViewById<TextView>(R.id.dialog_tabloid_tv_summary).text = this@popup.summary
                    // The dialog can be dismissed by back or an outside tap, and also by the close
                    // icon wired in setupTabloidDialog.
                    mPrettyDialog.cancelable(true)
                    mPrettyDialog.contentView(mDialogTabloidView)
                        .setAnimation(PrettyDialogAnimator().apply {
                            duration = 800
                        })
                        .show()
                }
            }
        }
    }

    /**
     * Position is the left page of the swipe. For example, position 0 with offset 0.25 gives alpha
     * 0.75. At rest on page 1 the pager reports position 1 with offset 0, where the formula would
     * give 1, so that case is set to 0 explicitly.
     */
    private fun updateScholarshipAlpha(position: Int, positionOffset: Float) {
        when {
            position == 0 && positionOffset == 0F ->
                activity.findViewById<FrameLayout>(R.id.home_view_scholarship).alpha = 1F
            position == 1 && positionOffset == 0F ->
                activity.findViewById<FrameLayout>(R.id.home_view_scholarship).alpha = 0F
            else ->
                activity.findViewById<FrameLayout>(R.id.home_view_scholarship).alpha = 1F - positionOffset
        }
    }

    /**
     * Both labels are reset to the inactive colour first, so only the selected index ends up with
     * the active colour. An index other than 0 or 1 leaves both inactive.
     */
    private fun updateTabColors(index: Int) {
        activity.findViewById<TextView>(R.id.home_tv_camp).textColor =
            colorOf(activity, R.color.color_base_text5)
        activity.findViewById<TextView>(R.id.home_tv_user).textColor =
            colorOf(activity, R.color.color_base_text5)
        // Also updates the activity title. getPageTitle fails for indexes outside the two-item
        // list.
        activity.title = mPagerAdapter.getPageTitle(index)
        when (index) {
            0 -> activity.findViewById<TextView>(R.id.home_tv_camp).textColor =
                colorOf(activity, R.color.color_base_text1)
            1 -> activity.findViewById<TextView>(R.id.home_tv_user).textColor =
                colorOf(activity, R.color.color_base_text1)
        }
    }

    /**
     * The false value is stored per user id, so setupViews keeps the dot hidden for this user on
     * later screens.
     */
    private fun clearUserDot(index: Int) {
        if (index == 1) {
            saveUserDot(activity, UserCache.userIdStr(activity), false)
            activity.findViewById<View>(R.id.home_view_user_dot).apply {
                setVisible(this, false)
            }
        }
    }

    /**
     * Inner class, so it can reach the view's presenter to build each page.
     */
    inner class HomePagerAdapter : PagerAdapter() {
        private val titles = listOf("今日任务", "学习资料")

        override fun isViewFromObject(view: View?, o: Any?): Boolean {
            // Each page's key object is its own view, which is why instantiateItem returns the
            // view it added.
            return view == o
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        override fun instantiateItem(container: ViewGroup?, position: Int): Any {
            // The presenter builds the page view, and the adapter only adds it to and removes it
            // from the container.
            val view = presenter.createTabView(position)
            container?.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
            container?.removeView(`object` as View)
        }

        /**
         * POSITION_NONE marks every page as stale. After any notifyDataSetChanged, the pager
         * destroys both pages and builds them again through createTabView.
         */
        override fun getItemPosition(`object`: Any?): Int {
            return POSITION_NONE
        }
    }

    companion object
}
