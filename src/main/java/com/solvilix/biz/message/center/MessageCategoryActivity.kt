/*
 * Shows the user's message categories in a pull-to-refresh list, with an empty view, an overflow
 * menu for marking everything read or opening settings, a one-time guide popup, and a swipe menu
 * on each row. onCreate wires the views, builds the view model over a repository from SBClient,
 * and collects its state flow through UiStateCollector. The collector writes the categories into
 * `adapter` (a MessageCenterState) and then refreshes `rvAdapter`, which reads rows back from that
 * same object. Row swipe menus are registered with SlideCellTracker, and the list's touch and
 * scroll listeners close them. onResume reloads the categories.
 */
package com.solvilix.biz.message.center

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.telravex.BizColorRes
import app.telravex.LayoutIds
import app.telravex.MenuIds
import app.telravex.ViewIds
import app.notification.NotificationUserMessageCategoryInfo
import app.res.ResourceIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.base.http.SBClient
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.message.center.MessageCategoryViewModel.UiState
import com.solvilix.biz.message.center.helper.SlideCellLayout
import com.solvilix.biz.message.center.helper.SlideCellTracker
import com.solvilix.biz.message.common.api.MessageApi
import com.solvilix.biz.message.common.api.MessageRepository
import com.solvilix.biz.message.common.utils.MessageTimeUtil
import com.solvilix.biz.message.common.utils.NotificationTracker
import com.solvilix.biz.message.common.utils.ForegroundOverlay
import com.solvilix.biz.message.list.MessageListActivity
import com.solvilix.biz.message.settings.MessageSettingsActivity
import dialog.DialogFactory
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import prefs.PrefStore
import android.view.LayoutInflater

/**
 * 消息分类列表页
 */
class MessageCategoryActivity : BizActivity() {

    companion object {

        /**
         * Source tag passed to NotificationTracker.trackPageView; a missing extra becomes an empty
         * string.
         */
        private const val EXTRA_FROM = "EXTRA_FROM"

        /**
         * Read once in onCreate with a default of true, and also forwarded to MessageListActivity
         * when a category is opened.
         */
        private const val EXTRA_SHOW_MESSAGE_SETTING = "showMessageSetting"

        /**
         * PrefStore flag defaulting to true; showGuideIfNeeded sets it to false as soon as the
         * guide is scheduled, so the guide appears at most once per install.
         */
        private const val KEY_GUIDE_FIRST_ENTER = "message_center_guide_shown"

        /**
         * [from] 入口来源
         * [showMessageSetting] 是否显示消息设置入口
         */
        fun createIntent(context: Context, from: String, showMessageSetting: Boolean): Intent {
            return Intent(context, MessageCategoryActivity::class.java).apply {
                putExtra(EXTRA_FROM, from)
                putExtra(EXTRA_SHOW_MESSAGE_SETTING, showMessageSetting)
            }
        }
    }

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var guideOverlay: View
    private lateinit var viewModel: MessageCategoryViewModel
    /**
     * Holds the category list. UiStateCollector writes to it, and CategoryAdapter, markRead and
     * markUnread read from it; `rvAdapter` is the RecyclerView adapter.
     */
    private lateinit var adapter: MessageCenterState

    private lateinit var rvAdapter: CategoryAdapter
    /**
     * Attached to this activity in initViews. Its foreground is shown while the more menu is open
     * and cleared when the menu is dismissed.
     */
    private val guideHelper = ForegroundOverlay(useDecorView = true)
    /**
     * Non-null only when the first-enter guide was created; while it is showing,
     * dispatchTouchEvent drops all touches to the activity.
     */
    private var guideHint: HintPopup? = null
    /**
     * Points to the open more menu so a second tap on the menu item closes it; the popup's dismiss
     * listener resets it to null.
     */
    private var moreMenuPopup: PopupWindow? = null
    private var showMessageSetting = true

    /**
     * Maps each UiState to view changes. Every branch except Loading stops the refresh spinner,
     * and the Success and Empty branches call notifyDataSetChanged after replacing the data.
     */
    private inner class UiStateCollector(private val activity: MessageCategoryActivity) : FlowCollector<UiState> {
        override suspend fun emit(uiState: UiState) {
            // Loading changes nothing, so a list that is already on screen stays visible during a
            // reload.
            when (uiState) {
                is UiState.Loading -> {

                }
                is UiState.Success -> {
                    activity.swipeRefreshLayout.isRefreshing = false
                    activity.adapter.categories = uiState.categories
                    activity.rvAdapter.notifyDataSetChanged()
                    activity.swipeRefreshLayout.visibility = View.VISIBLE
                    activity.emptyView.visibility = View.GONE
                }
                is UiState.Empty -> {
                    activity.swipeRefreshLayout.isRefreshing = false
                    activity.adapter.categories = emptyList()
                    activity.rvAdapter.notifyDataSetChanged()
                    activity.swipeRefreshLayout.visibility = View.GONE
                    activity.emptyView.visibility = View.VISIBLE
                }
                is UiState.Error -> {
                    activity.swipeRefreshLayout.isRefreshing = false
                    // An error switches to the empty view only when nothing has loaded yet; a list
                    // that is already shown stays, and the message appears as a toast.
                    if (activity.adapter.categories.isEmpty()) {
                        activity.swipeRefreshLayout.visibility = View.GONE
                        activity.emptyView.visibility = View.VISIBLE
                    }
                    activity.showToast(uiState.message)
                }
            }
        }
    }

    /**
     * Order matters here: initViews creates `adapter` and `rvAdapter`, and initViewModel creates
     * `viewModel`, and the collector started by observeUiState needs all three.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.biz_message_activity_message_category)
        supportActionBar?.title = "消息中心"
        showMessageSetting = intent?.getBooleanExtra(EXTRA_SHOW_MESSAGE_SETTING, true) ?: true
        initViews()
        initViewModel()
        observeUiState()
        setupPlaceholder()
        showGuideIfNeeded()
        val from = intent?.getStringExtra(EXTRA_FROM) ?: ""
        NotificationTracker.trackPageView(from)
        // onResume runs right after onCreate and also calls loadCategories.
        viewModel.loadCategories()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.biz_message_menu_message_center, menu)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The "more" item opens the custom popup instead of the default handling; both branches
        // report the menu click to Sensors analytics.
        return if (item.itemId == ViewIds.more) {
            showMoreMenu()
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            true
        } else {
            super.onOptionsItemSelected(item).also {
                SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            }
        }
    }

    private fun setupPlaceholder() {
    }

    private fun initViewModel() {
        // Builds the MessageApi service from the shared SBClient client and wraps it in the
        // repository that the view model uses.
        val apmApi = SBClient.getInstanceV3(this).client
        val repository = MessageRepository(apmApi.create(MessageApi::class.java))
        viewModel = MessageCategoryViewModel(repository)
    }

    private fun initViews() {
        // Each lookup uses !!, so a layout that lacks one of these ids crashes here.
        swipeRefreshLayout = findViewById(ViewIds.swipe_refresh_category)!!
        recyclerView = findViewById(ViewIds.rv_message_category)!!
        emptyView = findViewById(ViewIds.layout_empty)!!
        guideOverlay = findViewById(ViewIds.view_guide_overlay)!!

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, BizColorRes.biz_message_28bea0_165e50))
        // Pull-to-refresh calls the suspending doLoadCategories directly and stops the spinner
        // once it returns, whatever state it emitted.
        swipeRefreshLayout.setOnRefreshListener {
            lifecycleScope.launch {
                viewModel.doLoadCategories()
                swipeRefreshLayout.isRefreshing = false
            }
        }
        adapter = MessageCenterState()
        rvAdapter = CategoryAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = rvAdapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val pos = parent.getChildAdapterPosition(view)
                // Only the first row gets a top inset of the height1 dimension, which separates
                // the list from the top edge.
                if (pos == 0) {
                    outRect.set(0, resources.getDimensionPixelSize(ResourceIds.height1), 0, 0)
                }
            }
        })

        // These listeners close any open swipe menu when the user taps outside it or starts
        // dragging the list.
        recyclerView.addOnItemTouchListener(HintTouchListener())
        recyclerView.addOnScrollListener(HintScrollListener())
        guideHelper.attachTo(this)
    }

    private fun observeUiState() {
        // Collection runs in lifecycleScope, so it continues while the activity is in the
        // background and stops only when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.state.collect(UiStateCollector(this@MessageCategoryActivity))
        }
    }

    private fun showMoreMenu() {
        // The menu item acts as a toggle: if the menu is already open, this tap only closes it.
        if (moreMenuPopup?.isShowing == true) {
            moreMenuPopup?.dismiss()
            return
        }
        val popup = PopupWindow(this)
        val view = layoutInflater.inflate(LayoutIds.biz_message_layout_message_center_more_menu, null)
        popup.contentView = view
        popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.isOutsideTouchable = true
        popup.isTouchable = true
        // A focusable popup with outside touch enabled closes on the back key or a tap outside,
        // and both paths run the dismiss listener.
        popup.isFocusable = true
        popup.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        // Clears the reference and the foreground overlay together, so the next showMoreMenu
        // builds a fresh popup.
        popup.setOnDismissListener {
            moreMenuPopup = null
            onMenuDismissed()
        }
        view.findViewById<TextView>(ViewIds.tv_message_center_more_menu_mark_all_read)!!
            .setOnClickListener {
                popup.dismiss()
                showMarkAllReadDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        // The settings entry gets a click handler only when settings are allowed; otherwise it is
        // hidden together with its divider.
        if (showMessageSetting) {
            view.findViewById<TextView>(ViewIds.tv_message_center_more_menu_setting)!!
                .setOnClickListener {
                    NotificationTracker.trackMessageSettingsClick()
                    popup.dismiss()
                    startActivity(MessageSettingsActivity.createIntent(this))
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
        } else {
            view.findViewById<View>(ViewIds.v_divider)!!.visibility = View.GONE
            view.findViewById<View>(ViewIds.tv_message_center_more_menu_setting)!!.visibility = View.GONE
        }
        moreMenuPopup = popup
        val anchor = findViewById<View>(ViewIds.more)!!
        kotlin.run {
            val density = resources.displayMetrics.density
            val xOffset = 0
            // Lifts the menu 10dp so it overlaps the anchor; at density 3.0 that is -(10 * 3.0) =
            // -30 px.
            val yOffset = -(10 * density).toInt()
            popup.showAsDropDown(anchor, xOffset, yOffset)
            // Shows the guide foreground only after the popup is on screen; onMenuDismissed clears
            // it.
            onMenuShown()
        }
    }

    private fun onMenuDismissed() {
        guideHelper.clearForeground()
    }

    private fun onMenuShown() {
        guideHelper.showForeground()
    }

    private fun showMarkAllReadDialog() {
        // The click is tracked when the dialog opens, before the user confirms; only the positive
        // button calls markAllRead.
        NotificationTracker.trackReadAllClick()
        DialogFactory.createBuilder(this)
                .setTitle("标记全部消息为已读？")
                .setPositiveButton("确认") { dialog, which ->
                    dialog.dismiss()
                    viewModel.markAllRead()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
            .show()
    }

    private fun openCategory(category: NotificationUserMessageCategoryInfo) {
        // A null title is tracked as an empty string, and a null id or title is passed to
        // MessageListActivity as an empty string.
        NotificationTracker.trackColumnDetailClick(category.columnTitle ?: "", category.unreadMsgCount)
        val columnId = category.columnId ?: ""
        val columnTitle = category.columnTitle ?: ""
        val intent = MessageListActivity.newIntent(this, columnId, columnTitle, showMessageSetting)
        startActivity(intent)
    }

    private fun markRead(position: Int) {
        // The position was captured when the row was bound and may be -1 or past the current list,
        // so out-of-range values are ignored.
        if (position < 0 || position >= adapter.categories.size) return
        val item = adapter.categories[position]
        // Reported as a column delete click, after which the view model marks this category read.
        NotificationTracker.trackColumnDeleteClick(item.columnTitle ?: "", item.unreadMsgCount)
        viewModel.markCategoryRead(item)
    }

    private fun markUnread(position: Int) {
        // Ignores positions outside the current list, like markRead.
        if (position < 0 || position >= adapter.categories.size) return
        val item = adapter.categories[position]
        // Reported as a column read-all click, after which the same markCategoryRead call is made
        // as in markRead.
        NotificationTracker.trackColumnReadAllClick(item.columnTitle ?: "", item.unreadMsgCount)
        viewModel.markCategoryRead(item)
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the page returns to the foreground, so unread counts change after the
        // user comes back from a category or from settings.
        viewModel.loadCategories()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While the guide shows, the activity handles no touches. The guide's own popup window
        // still receives taps on its OK button.
        return if (guideHint?.isShowing() == true) {
            false
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    private fun showGuideIfNeeded() {
        if (!PrefStore.getBoolean(this, KEY_GUIDE_FIRST_ENTER, true)) return
        guideHint = HintPopup(this, showMessageSetting)
        // Posting to the decor view delays showAtLocation until the window has been attached and
        // laid out.
        window.decorView.post {
            guideHint?.showSettingHint()
        }
        // The flag is saved right after scheduling, so leaving the page mid-guide still counts as
        // having seen it.
        PrefStore.putBoolean(this, KEY_GUIDE_FIRST_ENTER, false)
    }

    /**
     * Four-step guide shown in a non-focusable popup pinned under the status bar. Each OK tap
     * calls showStep to move to the next step, and the last tap dismisses it.
     */
    private class HintPopup(
        private val activity: Activity,
        private val showSettingHint: Boolean
    ) {
        private val popup = PopupWindow(activity)
        private val fakeMenu: View
        private val arrow1: View
        private val arrow2: View
        private val arrow3: View
        private val arrow4: View
        private val arrowStub: View
        private val contentText: TextView
        /**
         * Step to show next, from 0 to 4; showSettingHint resets it to 0.
         */
        private var step = 0

        init {
            val view = activity.layoutInflater.inflate(LayoutIds.biz_message_layout_message_center_hint, null)
            fakeMenu = view.findViewById(ViewIds.ll_message_center_hint_fake_menu)!!
            contentText = view.findViewById(ViewIds.tv_message_center_hint_content)!!
            view.findViewById<TextView>(ViewIds.tv_message_center_hint_ok)!!.setOnClickListener {
                showStep()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            arrow1 = view.findViewById(ViewIds.ll_message_center_hint_arrow_1)!!
            arrow2 = view.findViewById(ViewIds.ll_message_center_hint_arrow_2)!!
            arrow3 = view.findViewById(ViewIds.ll_message_center_hint_arrow_3)!!
            arrow4 = view.findViewById(ViewIds.ll_message_center_hint_arrow_4)!!
            arrowStub = view.findViewById(ViewIds.view_message_center_hint_arrow_stub)!!
            if (!showSettingHint) {
                view.findViewById<View>(ViewIds.v_hint_divider)!!.visibility = View.GONE
                view.findViewById<View>(ViewIds.v_hint_setting)!!.visibility = View.GONE
            }
            popup.contentView = view
            popup.width = ViewGroup.LayoutParams.MATCH_PARENT
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Neither focusable nor outside-touchable, so outside taps and the back key do not
            // close it; only the OK sequence ends the guide.
            popup.isFocusable = false
            popup.isOutsideTouchable = false
            popup.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            // Undoes what showSettingHint did to the activity window: resets alpha to 1 and clears
            // the dim flag.
            popup.setOnDismissListener {
                val window = activity.window
                val params = window.attributes
                params.alpha = 1.0f
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.attributes = params
            }
        }

        fun isShowing(): Boolean {
            return popup.isShowing
        }

        /**
         * With settings shown, the guide runs welcome → mark all read → settings → swipe, then
         * dismisses: the first screen plus four OK taps. Without settings, step 2 jumps straight
         * to the swipe hint, so three OK taps are needed.
         */
        fun showStep() {
            when (step) {
                0 -> {
                    fakeMenu.visibility = View.GONE
                    arrow1.visibility = View.VISIBLE
                    arrow2.visibility = View.GONE
                    arrow3.visibility = View.GONE
                    arrow4.visibility = View.GONE
                    arrowStub.visibility = View.GONE
                    contentText.text = "欢迎来到\"消息中心\"，\n获取学习通知、活动资讯~"
                    step = 1
                }
                1 -> {
                    fakeMenu.visibility = View.VISIBLE
                    arrow1.visibility = View.GONE
                    arrow2.visibility = View.VISIBLE
                    arrow3.visibility = View.GONE
                    arrow4.visibility = View.GONE
                    arrowStub.visibility = View.VISIBLE
                    contentText.text = "点击右上角 -「全部已读」，\n将所有消息标记为已读。"
                    step = 2
                }
                2 -> {
                    // This branch skips the settings step when settings are hidden and moves
                    // straight to step 4.
                    if (showSettingHint) {
                        fakeMenu.visibility = View.VISIBLE
                        arrow1.visibility = View.GONE
                        arrow2.visibility = View.GONE
                        arrow3.visibility = View.VISIBLE
                        arrow4.visibility = View.GONE
                        arrowStub.visibility = View.VISIBLE
                        contentText.text = "点击右上角 -「消息设置」，\n设置可收到的消息类型。"
                        step = 3
                    } else {
                        fakeMenu.visibility = View.GONE
                        arrow1.visibility = View.GONE
                        arrow2.visibility = View.GONE
                        arrow3.visibility = View.GONE
                        arrow4.visibility = View.VISIBLE
                        arrowStub.visibility = View.VISIBLE
                        contentText.text = "左滑 -「标为已读」，\n可将此消息标记为已读。"
                        step = 4
                    }
                }
                3 -> {
                    fakeMenu.visibility = View.GONE
                    arrow1.visibility = View.GONE
                    arrow2.visibility = View.GONE
                    arrow3.visibility = View.GONE
                    arrow4.visibility = View.VISIBLE
                    arrowStub.visibility = View.VISIBLE
                    contentText.text = "左滑 -「标为已读」，\n可将此消息标记为已读。"
                    step = 4
                }
                4 -> {
                    popup.dismiss()
                }
            }
        }

        fun showSettingHint() {
            step = 0
            showStep()
            // Looks up the platform's status_bar_height dimension; if it does not exist, the id is
            // 0 and the popup sits at y = 0.
            val statusBarHeight = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeightPx = if (statusBarHeight > 0) {
                activity.resources.getDimensionPixelSize(statusBarHeight)
            } else 0
            popup.showAtLocation(activity.window.decorView, Gravity.TOP, 0, statusBarHeightPx)
            val window = activity.window
            val params = window.attributes
            // Makes the activity window half transparent and adds the dim-behind flag while the
            // guide is up.
            params.alpha = 0.5f
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = params
        }
    }

    /**
     * Reads rows from `adapter` by index; the item count comes from its categoryCount.
     */
    inner class CategoryAdapter : RecyclerView.Adapter<CategoryViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.biz_message_item_category, parent, false)
            return CategoryViewHolder(view)
        }

        override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
            holder.bind(adapter.categories[position])
        }

        override fun getItemCount(): Int = adapter.categoryCount
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val slideCell: SlideCellLayout = itemView.findViewById(ViewIds.slide_cell)!!
        private val contentLayout: View = itemView.findViewById(ViewIds.layout_category_content)!!
        private val iconView: ImageView = itemView.findViewById(ViewIds.iv_category_icon)!!
        private val titleView: TextView = itemView.findViewById(ViewIds.tv_category_title)!!
        private val timeView: TextView = itemView.findViewById(ViewIds.tv_category_time)!!
        private val summaryView: TextView = itemView.findViewById(ViewIds.tv_category_summary)!!
        private val unreadBadge: TextView = itemView.findViewById(ViewIds.tv_unread_badge)!!
        private val divider: View = itemView.findViewById(ViewIds.view_category_divider)!!

        fun bind(item: NotificationUserMessageCategoryInfo) {
            // A recycled holder may still have the previous row's swipe menu open, so it is closed
            // before rebinding.
            slideCell.close()

            // The divider is hidden on the last row only; positions are compared against
            // categoryCount.
            val isLast = adapterPosition == adapter.categoryCount - 1
            divider.visibility = if (isLast) View.GONE else View.VISIBLE

            titleView.text = item.columnTitle ?: ""
            summaryView.text = item.latestMsgTitle ?: ""

            // A missing or empty creation time hides the time label instead of formatting an empty
            // string.
            val latestTime = item.latestMsgCreatedAt ?: ""
            if (latestTime.isNotEmpty()) {
                timeView.text = MessageTimeUtil.formatMessageTime(latestTime)
                timeView.visibility = View.VISIBLE
            } else {
                timeView.visibility = View.GONE
            }

            // The badge appears only when the count is positive, and
            // MessageCenterState.formatBadgeCount formats its text.
            if (item.unreadMsgCount > 0) {
                unreadBadge.text = MessageCenterState.formatBadgeCount(item.unreadMsgCount)
                unreadBadge.visibility = View.VISIBLE
            } else {
                unreadBadge.visibility = View.GONE
            }

            val iconUrl = item.columnIconUrl ?: ""
            // Loads the icon cropped to a circle, tied to this activity's lifecycle.
            if (iconUrl.isNotEmpty()) {
                Glide.with(this@MessageCategoryActivity).load(iconUrl)
                        .transform(CircleCrop())
                        .into(iconView)
            }

            contentLayout.setOnClickListener {
                openCategory(item)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // Menu widths are given in dp and converted to pixels; for example, 104dp at density
            // 2.0 is 208 px.
            val density: Float = resources.displayMetrics.density
            val menuItems = mutableListOf<SlideCellLayout.MenuItem>()

            // The "mark as read" action is added only when MessageCenterState reports unread
            // messages in this category.
            if (MessageCenterState.hasUnreadMessages(item)) {//标为已读
                // 位置在绑定时记录
                val position = adapterPosition
                menuItems.add(SlideCellLayout.MenuItem(
                    "标为已读",
                    ContextCompat.getColor(this@MessageCategoryActivity, BizColorRes.biz_message_999999),
                    104f * density,
                    resources.getDimensionPixelSize(ResourceIds.textsize12).toFloat()
                ) {
                    markUnread(position)
                })
            }

            // The delete action uses a wider second label for confirmation, passed to setLabel
            // with a width of 176dp.
            if (MessageCenterState.isCategoryDismissable(item)) {
                val position = adapterPosition
                menuItems.add(
                        SlideCellLayout.MenuItem(
                                "删除",
                                ContextCompat.getColor(this@MessageCategoryActivity, BizColorRes.biz_message_ff6230),
                                72f * density,
                                resources.getDimensionPixelSize(ResourceIds.textsize12).toFloat()
                        ) {
                            markRead(position)
                        }.setLabel("确认删除", 176f * density)
                )
            }
            // When neither condition holds, the list is empty.
            slideCell.setMenuItems(menuItems)
        }
    }

    /**
     * On ACTION_DOWN with a menu open, a touch inside the menu passes through, and any other touch
     * closes every menu and is intercepted. The empty onTouchEvent then swallows the rest of that
     * gesture, so the same tap does not also trigger a row.
     */
    private class HintTouchListener : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return if (e.actionMasked == MotionEvent.ACTION_DOWN && SlideCellTracker.getInstance().hasOpenMenu()) {
                if (SlideCellTracker.getInstance().isTouchInOpenMenu(e.rawX, e.rawY)) {
                    false
                } else {
                    SlideCellTracker.getInstance().closeAll()
                    true
                }
            } else {
                false
            }
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }

    private class HintScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Starting a drag closes every open swipe menu, so no menu stays open on a row that
         * scrolls away.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                SlideCellTracker.getInstance().closeAll()
            }
        }
    }
}
