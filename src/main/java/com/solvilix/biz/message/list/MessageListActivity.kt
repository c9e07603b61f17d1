/*
 * Shows one message column as a list that refreshes by pull and pages on scroll, and lets the user
 * open, delete or mark all messages read. onCreate reads the column extras, builds the views and
 * adapters, creates the view model over a repository on the v3 HTTP client, starts collecting its
 * uiState and then asks for the first load. Each uiState emission is copied into MessageStore, and
 * the RecyclerView adapter reads items and counts back from it. Swipe menus are coordinated
 * through the SlideCellTracker singleton, from both the scroll listener and TouchInterceptor. The
 * overflow popup and the ForegroundOverlay are shown together and cleared together in the popup's
 * dismiss listener.
 */
package com.solvilix.biz.message.list

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.base.http.SBClient
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.utils.WebLinkHandler
import com.solvilix.biz.message.center.helper.SlideCellLayout
import com.solvilix.biz.message.center.helper.SlideCellTracker
import com.solvilix.biz.message.common.api.MessageApi
import com.solvilix.biz.message.common.api.MessageRepository
import com.solvilix.biz.message.common.utils.ForegroundOverlay
import com.solvilix.biz.message.common.utils.MessageTimeUtil
import com.solvilix.biz.message.common.utils.NotificationTracker
import com.solvilix.biz.message.detail.MessageDetailActivityNew
import com.solvilix.biz.message.settings.MessageSettingsActivity

import app.telravex.BizColorRes
import app.telravex.BizDrawableRes
import app.telravex.LayoutIds
import app.telravex.MenuIds
import app.telravex.ViewIds
import dialog.DialogFactory
import app.notification.NotificationUserMessage
import app.res.ResourceIds

import kotlinx.coroutines.launch

/**
 * 消息列表页面
 */
class MessageListActivity : BizActivity() {

    companion object {

        /**
         * The extra keys written here must match the literal keys read in onCreate, or the
         * activity falls back to its defaults.
         */
        fun newIntent(context: Context, columnId: String, columnTitle: String, showMessageSetting: Boolean): Intent {
            return Intent(context, MessageListActivity::class.java).apply {
                putExtra("columnId", columnId)
                putExtra("columnTitle", columnTitle)
                putExtra("showMessageSetting", showMessageSetting)
            }
        }

    }

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View

    private lateinit var viewModel: MessageListViewModel
    private lateinit var logicAdapter: MessageStore
    private lateinit var rvAdapter: MessageListAdapter
    /**
     * Attached to the activity in initViews, shown when the more popup opens and cleared from the
     * popup's dismiss listener, so its state follows the popup's lifetime.
     */
    private val listHelper = ForegroundOverlay(useDecorView = true)

    /**
     * Non-null only while a popup built by showMoreMenu is alive; the dismiss listener sets it
     * back to null.
     */
    private var morePopup: PopupWindow? = null

    /**
     * These defaults apply when the activity is started without the extras: an empty column id and
     * title, and the settings entry shown.
     */
    private var columnId = ""
    private var columnTitle = ""
    private var showMessageSetting = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.biz_message_activity_message_list)

        columnId = intent?.getStringExtra("columnId") ?: ""
        columnTitle = intent?.getStringExtra("columnTitle") ?: ""
        showMessageSetting = intent?.getBooleanExtra("showMessageSetting", true) ?: true

        supportActionBar?.title = columnTitle

        // Order matters: initViews creates logicAdapter and rvAdapter, initViewModel assigns
        // viewModel, and observeUiState uses all three, so the first load is requested only after
        // everything it updates exists.
        initViews()
        initViewModel()
        observeUiState()

        viewModel.loadMessages()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.biz_message_menu_message_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The more item toggles the popup and consumes the event; any other item goes to super,
        // and both paths report the selection to the tracking helper.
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

    /**
     * Only the confirm button reaches markAllRead; cancel just closes the dialog. Both buttons
     * report the click.
     */
    private fun showMarkAllReadDialog() {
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

    private fun initViewModel() {
        // The API interface is created from the shared v3 client, and the view model is bound to
        // the columnId read in onCreate, so every load and mutation targets that column.
        val api = SBClient.getInstanceV3(this)
            .getClient()
            .create(MessageApi::class.java)

        val repository = MessageRepository(api)

        viewModel = MessageListViewModel(columnId, repository)
    }

    private fun initViews() {
        // The !! makes a layout without these ids fail here, at startup, rather than later.
        swipeRefreshLayout = findViewById(ViewIds.swipe_refresh_message_list)!!
        recyclerView = findViewById(ViewIds.rv_message_list)!!
        emptyView = findViewById(ViewIds.layout_message_list_empty)!!

        // 设置下拉刷新颜色
        swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(this, BizColorRes.biz_message_28bea0_165e50)
        )

        // 下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener {
            // 调用VM刷新消息列表
            refreshMessages()
        }

        // 初始化数据处理组件与RecyclerView适配器
        logicAdapter = MessageStore()
        // logicAdapter owns the list data, and rvAdapter has no list of its own: it reads
        // positions and counts from logicAdapter on each bind.
        rvAdapter = MessageListAdapter()

        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = rvAdapter
        // 设置消息列表的顶部间距
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only adapter position 0 gets a top offset of height4 pixels. A view with no
                // adapter position yields -1 and gets no offset.
                val pos = parent.getChildAdapterPosition(view)
                val height4 = resources.getDimensionPixelSize(ResourceIds.height4)
                if (pos == 0) {
                    outRect.set(0, height4, 0, 0)
                }
            }
        })

        // 设置RecyclerView触摸拦截器
        recyclerView.addOnItemTouchListener(TouchInterceptor())

        // 设置滚动监听
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Starting a drag closes any open swipe menu, so a revealed delete button does not
                // scroll away still open.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 收起已展开的菜单
                    SlideCellTracker.getInstance().closeAll()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast relies on the LinearLayoutManager installed above.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val totalItem = layoutManager.itemCount
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                // Paging triggers when the last visible row is within the final two. With 20
                // items, position 18 or 19 calls loadMore (18 >= 18). Because this runs on every
                // scroll callback in that range, loadMore can be called many times in a row.
                if (totalItem > 0 && lastVisibleItemPosition >= totalItem - 2) {
                    viewModel.loadMore()
                }
            }
        })

        // 初始化消息蒙层
        listHelper.attachTo(this)
    }

    private fun refreshMessages() {
        // The spinner is cleared once doLoadMessages returns inside the lifecycle coroutine,
        // independently of the uiState collector, which clears it again on the next emission.
        lifecycleScope.launch {
            viewModel.doLoadMessages()
            swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            // Collection lasts as long as lifecycleScope. Every emission replaces the whole data
            // set and also stops the refresh spinner.
            viewModel.uiState.collect { state ->
                // 结束下拉刷新状态
                swipeRefreshLayout.isRefreshing = false

                // 更新列表
                logicAdapter.setMessages(state.messages)
                // A full notify rebinds every visible row, which resets swipe state and refreshes
                // the positions captured for deletion.
                rvAdapter.notifyDataSetChanged()

                // 更新空视图状态
                if (state.isEmpty) {
                    emptyView.visibility = View.VISIBLE
                    swipeRefreshLayout.visibility = View.GONE
                } else {
                    emptyView.visibility = View.GONE
                    swipeRefreshLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun onMoreMenuDismissed() {
        listHelper.clearForeground()
    }

    private fun showMoreMenu() {
        // A second tap on the more item while the popup is open only dismisses it. The dismiss
        // listener then clears morePopup and the overlay.
        morePopup?.apply {
            if (isShowing) {
                dismiss()
                return
            }
        }

        // A fresh popup and view are inflated on each opening, because the previous instance is
        // dropped on dismiss.
        val popup = PopupWindow(this)
        val popupView = layoutInflater.inflate(LayoutIds.biz_message_layout_message_list_more_menu, null)
        popup.contentView = popupView
        popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside touches and focus let a tap elsewhere or the back key dismiss the popup. The
        // transparent drawable gives the window a background without covering the menu's own look.
        popup.isOutsideTouchable = true
        popup.isTouchable = true
        popup.isFocusable = true
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // This runs for every dismissal path (outside touch, menu item click or toggle), so the
        // overlay is always cleared with the popup.
        popup.setOnDismissListener {
            morePopup = null
            onMoreMenuDismissed()
        }

        popupView.findViewById<TextView>(ViewIds.tv_message_list_more_menu_mark_all_read)!!
            .setOnClickListener {
                // The popup is dismissed before the dialog opens, so the overlay is gone while the
                // dialog is shown.
                popup.dismiss()
                showMarkAllReadDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        // When settings are disabled, the entry and its divider are hidden instead of wired,
        // leaving only mark-all-read.
        if (showMessageSetting) {
            popupView.findViewById<TextView>(ViewIds.tv_message_list_more_menu_setting)!!
                .setOnClickListener {
                    // 埋点消息设置点击
                    NotificationTracker.trackMessageSettingsClick()

                    popup.dismiss()
                    startActivity(MessageSettingsActivity.createIntent(this))
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
        } else {
            popupView.findViewById<View>(ViewIds.v_message_list_divider)!!.visibility = View.GONE
            popupView.findViewById<View>(ViewIds.tv_message_list_more_menu_setting)!!.visibility = View.GONE
        }

        morePopup = popup

        val xoff = 0
        // The offset pulls the popup up by 10dp converted to pixels. At density 3.0 that is -30
        // px, and at 2.75 it is -27 after truncation.
        val yoff = -(10 * resources.displayMetrics.density).toInt()
        popup.showAsDropDown(findViewById(ViewIds.more), xoff, yoff)
        // The overlay appears only after the popup is shown and the reference is stored.
        resetListHelper()
    }

    private fun resetListHelper() {
        listHelper.showForeground()
    }

    /**
     * Reports the click, asks the view model to mark the message read, then navigates. A non-empty
     * redirectUrl wins over the detail page. Null title, HTML and time become empty strings.
     */
    private fun onMessageClicked(message: NotificationUserMessage) {
        // 埋点消息点击
        NotificationTracker.trackMessageDetailClick(message.messageCreatedAt ?: "", message.title ?: "")

        // 先标记消息已读
        viewModel.markMessageRead(message)

        // 有跳转链接则打开链接，否则进入详情页
        val redirect = message.redirectUrl ?: ""
        if (redirect.isNotEmpty()) {
            WebLinkHandler.openLink(this@MessageListActivity, redirect)
        } else {
            // 跳转到详情页
            startActivity(
                MessageDetailActivityNew.createIntent(
                    this@MessageListActivity,
                    message.title ?: "",
                    message.contentHtml ?: "",
                    message.messageCreatedAt ?: "",
                )
            )
        }
    }

    private fun deleteMessage(position: Int) {
        // Rejects positions outside the current list, such as -1 or an index left over after the
        // list shrank, before indexing.
        if (position < 0 || position >= logicAdapter.getMessages().size) {
            return
        }

        val message = logicAdapter.getMessages()[position]

        viewModel.deleteMessage(message)
    }

    /**
     * A thin adapter whose count and items both come from logicAdapter, so the two must describe
     * the same list for binding to stay in range.
     */
    inner class MessageListAdapter : RecyclerView.Adapter<MessageViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.biz_message_item_message, parent, false)
            return MessageViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val message = logicAdapter.getMessages()[position]
            holder.bind(message)
        }

        override fun getItemCount(): Int {
            return logicAdapter.count()
        }
    }

    /**
     * Looks up every row view once per holder. The !! lookups fail fast if the item layout lacks
     * an id.
     */
    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val slideCell = itemView.findViewById<SlideCellLayout>(ViewIds.slide_cell)!!
        private val timeView = itemView.findViewById<TextView>(ViewIds.tv_message_item_time)!!
        private val imageContainer = itemView.findViewById<View>(ViewIds.layout_message_item_image_container)!!
        private val image = itemView.findViewById<ImageView>(ViewIds.iv_message_item_image)!!
        private val textContainer = itemView.findViewById<View>(ViewIds.layout_message_item_text_content)!!
        private val unreadDot = itemView.findViewById<View>(ViewIds.view_message_item_unread_dot)!!
        private val titleView = itemView.findViewById<TextView>(ViewIds.tv_message_item_title)!!
        private val summaryView = itemView.findViewById<TextView>(ViewIds.tv_message_item_summary)!!
        private val arrowView = itemView.findViewById<ImageView>(ViewIds.iv_message_item_arrow)!!

        /**
         * Holders are recycled, so bind first resets the slide cell and then overwrites every view
         * state it touches, in both branches of each choice.
         */
        fun bind(message: NotificationUserMessage) {
            // 重置滑动状态
            slideCell.reset()

            // 时间
            timeView.text = MessageTimeUtil.formatMessageTime(message.messageCreatedAt ?: "")

            // 标题
            titleView.text = message.title ?: ""

            // 摘要
            val html = message.contentHtml ?: ""
            // The summary is the HTML rendered to plain text, using compact mode on API 24 and up
            // and the legacy call below that.
            val summary = if (html.isNotEmpty()) {
                val content = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(html)
                }
                // The text is trimmed, then each run of two or more newlines is collapsed to one.
                // For example, "a\n\n\nb" becomes "a\nb".
                content.trim().toString().replace("\n{2,}".toRegex(), "\n")
            } else {
                ""
            }
            summaryView.text = summary

            // 未读标识
            unreadDot.visibility = if (message.isStatusOk) View.VISIBLE else View.GONE
            // isStatusOk both shows the dot and switches the title and arrow to the accent color.
            // Otherwise they take the two neutral colors, so a recycled row never keeps the
            // previous tint.
            if (message.isStatusOk) {
                val color = ContextCompat.getColor(this@MessageListActivity, BizColorRes.biz_message_28bea0_165e50)
                titleView.setTextColor(color)
                arrowView.setColorFilter(color)
            } else {
                titleView.setTextColor(
                    ContextCompat.getColor(
                        this@MessageListActivity,
                        BizColorRes.biz_message_333333_666c76
                    )
                )
                arrowView.setColorFilter(
                    ContextCompat.getColor(
                        this@MessageListActivity,
                        BizColorRes.biz_message_999999_5f646d
                    )
                )
            }

            // 图片
            val imageUrl = message.imageUrl ?: ""
            val density = resources.displayMetrics.density
            // The corner radius is 4dp in pixels, for example 8 px at density 2.
            val radius = 4 * density
            // With an image, Glide rounds only the image's top two corners, and the slide cell
            // gets zero for its first two radii and the radius for its last two. Without an image,
            // all four are rounded and the image container is hidden.
            if (imageUrl.isNotEmpty()) {
                imageContainer.visibility = View.VISIBLE
                textContainer.setBackgroundResource(BizDrawableRes.biz_message_shape_message_text_bg_with_image)
                slideCell.setCornerRadii(0f, 0f, radius, radius)

                // Binding the request to the activity ties the image load to the activity's
                // lifecycle.
                Glide.with(this@MessageListActivity)
                    .load(imageUrl)
                    .transform(CenterCrop(), GranularRoundedCorners(radius, radius, 0f, 0f))
                    .into(image)
            } else {
                imageContainer.visibility = View.GONE
                textContainer.setBackgroundResource(BizDrawableRes.biz_message_shape_message_text_bg)
                slideCell.setCornerRadii(radius, radius, radius, radius)
            }

            // 文本框
            textContainer.setOnClickListener {
                onMessageClicked(message)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // 图片
            imageContainer.setOnClickListener {
                onMessageClicked(message)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // 滑动删除菜单
            val density2 = resources.displayMetrics.density
            // The position is captured at bind time. Stale values are possible between binds,
            // which is why deleteMessage bounds-checks the index.
            val position = adapterPosition
            // A single delete item, 48dp wide with the textsize12 dimension, whose action deletes
            // the row at the captured position.
            slideCell.setMenuItems(
                listOf(
                    SlideCellLayout.MenuItem(
                        "删除",
                        ContextCompat.getColor(
                            this@MessageListActivity,
                            BizColorRes.biz_message_ff6230
                        ),
                        48 * density2,
                        resources.getDimensionPixelSize(ResourceIds.textsize12).toFloat(),
                        {
                            deleteMessage(position)
                        }
                    )
                )
            )
        }
    }

    /**
     * RecyclerView触摸拦截器
     */
    class TouchInterceptor : RecyclerView.SimpleOnItemTouchListener() {

        /**
         * Acts only on ACTION_DOWN while some swipe menu is open. A touch inside the open menu
         * passes through to it. A touch elsewhere closes all menus and intercepts the gesture, and
         * since the inherited onTouchEvent does nothing, that tap never reaches a row.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // 只处理按下事件
            if (e.actionMasked == android.view.MotionEvent.ACTION_DOWN) {
                if (SlideCellTracker.getInstance().hasOpenMenu()) {
                    val x = e.rawX
                    val y = e.rawY
                    if (SlideCellTracker.getInstance().isTouchInOpenMenu(x, y)) {
                        // 触摸点在展开的菜单内，不拦截
                        return false
                    } else {
                        // 如果当前有展开的菜单，则收起菜单，且拦截触摸
                        SlideCellTracker.getInstance().closeAll()
                        return true
                    }
                }
            }
            return false
        }
    }

}
