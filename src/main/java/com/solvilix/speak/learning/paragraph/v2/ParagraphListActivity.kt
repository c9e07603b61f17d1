/*
 * Shows a paged paragraph list under two tabs, with a trial/VIP banner and a learned-count
 * summary. onCreate inflates the binding, styles the status bar, wires the tabs and list in
 * initViews, then subscribes to view-model data in observeData, and onResume reloads the balance
 * and summary whenever the screen comes back. The selected tab is shared state: it picks the tab
 * styling, is sent with every page request and is passed to the detail screen on click. Page
 * requests go from the list's listener to viewModel.loadParagraphs, and results come back through
 * viewModel.paragraphs into the adapter.
 */
package com.solvilix.speak.learning.paragraph.v2

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.talvobex.speaking.utils.setSystemBars
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.speak.R
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.databinding.ActivityParagraphLearnListBinding
import com.solvilix.speak.learning.paragraph.api.ParagraphApi
import com.solvilix.speak.learning.paragraph.mvvm.vm.ListViewModel
import com.solvilix.speak.learning.paragraph.renderer.ParagraphItemRender
import com.solvilix.speak.misc.cview.ExtensiveLoadingListenerForKt
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import com.solvilix.ui.cview.tablayout.SpacingDecoration
import paging.PageLoadListener
import resource.Resource
import app.listen.tracking.ListenTracker

class ParagraphListActivity : AppCompatActivity() {
    /**
     * Nullable so onDestroy can drop the view tree; requireBinding throws once it is null.
     */
    private var binding: ActivityParagraphLearnListBinding? = null
    /**
     * Set in initViews, so touching it earlier, including from the loading listener, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ItemAdapter
    private val viewModel: ListViewModel by viewModels()

    // 0 - 未学习 1 - 已学习
    private var selectedTab = 0

    /**
     * Both observers are bound to this activity's lifecycle, and their values are reloaded in
     * onResume.
     */
    private fun observeData() {
        viewModel.showLoading()
        // A null pair is ignored. If the profile is null or VIP, the banner is hidden and the list
        // is reloaded. For example, a user who becomes VIP on the purchase page gets a fresh list
        // when onResume reloads the balance.
        viewModel.balance.observe(this) { pair ->
            if (pair != null) {
                val profile = pair.second
                if (profile != null && !profile.isVip) {
                    requireBinding().llBuyVip.visibility = View.VISIBLE
                    val tryUse = pair.first?.remainTimes ?: 0
                    // Shows used trials out of five, derived from the remaining count: remainTimes
                    // 2 gives 5-2 = 3, shown as 3/5; a null balance counts as 0 remaining and
                    // shows 5/5.
                    requireBinding().tvTry.text = "试用:${5-tryUse}/5"
                } else {
                    requireBinding().llBuyVip.visibility = View.GONE
                    requireBinding().paragraphList.refresh()
                }
            }
        }
        // The same finished count is written to both tab labels, and a null summary shows zero.
        viewModel.summary.observe(this){
            if(it != null){
                requireBinding().learnContent.text = "已学习 ${it.finishedCount} 篇"
                requireBinding().tvUnlearnRight.text = "已学习 ${it.finishedCount} 篇"
            }else{
                requireBinding().learnContent.text = "已学习 0 篇"
                requireBinding().tvUnlearnRight.text = "已学习 0 篇"
            }
        }
    }

    private fun initViews() {
        // Runs before the adapter exists because it only touches views and resources.
        updateTabUi()
        adapter =
            ItemAdapter(this).apply {
                setOnItemClickListener {
                    // The cast assumes every adapter item is a ParagraphData, as onInitialData and
                    // onRefreshData only insert that type; any other item would throw here.
                    val item = items[it] as ParagraphItemRender.ParagraphData
                    val id = item.data.id
                    startActivity(ParagraphLearnV2Activity.newIntent(this@ParagraphListActivity, id, selectedTab))
                }
            }

        requireBinding().learnLeftItem.setOnClickListener { selectLearnedTab() }

        requireBinding().unlearnRightItem.setOnClickListener { selectUnlearnedTab() }

        requireBinding().llBuyVip.setOnClickListener {
            openWebPage()
        }

        requireBinding()
            .paragraphList
            .apply {
                setAdapter(this@ParagraphListActivity.adapter)
                setListener(createLoadingListener())
                view.addItemDecoration(
                    SpacingDecoration(
                        0,
                        30
                    )
                )
                // The first refresh reaches showLoading and loads with the tab chosen by
                // updateTabUi above, which is 0 at startup.
                refresh()
            }

        requireBinding().tvUseGuide.setOnClickListener {
            openGuideArticle()
        }

    }

    /**
     * Tab 0 is what selectLearnedTab stores; changing the tab restyles it and reloads from the
     * first page with the new value.
     */
    private fun selectLearnedTab() {
        selectedTab = 0
        updateTabUi()
        requireBinding().paragraphList.refresh()
    }

    private fun selectUnlearnedTab() {
        selectedTab = 1
        updateTabUi()
        requireBinding().paragraphList.refresh()
    }

    /**
     * Each branch swaps the empty-state text and image, shows one group and hides the other with
     * INVISIBLE, so layout space is kept. It then gives the inactive tab a negative margin of
     * margin16 on its inner side, which shifts it toward the active tab, and swaps the list
     * background.
     */
    private fun updateTabUi() {
        val margin = resources.getDimension(R.dimen.margin16).toInt()
        if (selectedTab == 0) {
            requireBinding().tvEmptyTitle.text = "你已经全部学完了"
            requireBinding().tvEmptyDesc.text = "去复习一下吧！"
            requireBinding().ivEmpty.setImageResource(R.drawable.icon_sentence_unlearn_empty)
            requireBinding().unLearnedGroup.visibility = View.VISIBLE
            requireBinding().learnedGroup.visibility = View.INVISIBLE
            // Only the right margin is kept; top and bottom are reset to 0.
            setMargins(requireBinding().unlearnRightItem, -margin, 0, (requireBinding().unlearnRightItem.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0, 0)
            ContextCompat.getDrawable(this, R.drawable.bg_paragraph_list_unlearn)?.let {
                requireBinding().listContent.background = it
            }
        } else {
            requireBinding().tvEmptyTitle.text = "还没有学完的内容"
            requireBinding().tvEmptyDesc.text = "去创造你的学习记录吧～"
            requireBinding().ivEmpty.setImageResource(R.drawable.icon_sentence_empty)
            requireBinding().unLearnedGroup.visibility = View.INVISIBLE
            requireBinding().learnedGroup.visibility = View.VISIBLE
            setMargins(requireBinding().learnLeftItem, (requireBinding().learnLeftItem.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin
                ?: 0, 0, -margin, 0)
            ContextCompat.getDrawable(this, R.drawable.bg_paragraph_list_learn)?.let {
                requireBinding().listContent.background = it
            }
        }
    }

    private fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // Views whose layout params are not margin-based are left unchanged.
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.leftMargin = left
        lp.topMargin = top
        lp.rightMargin = right
        lp.bottomMargin = bottom
        // Reassigning layoutParams is what makes the view re-layout with the new margins.
        view.layoutParams = lp
    }

    /**
     * The update label is hidden together with the list, so only the empty block shows.
     */
    private fun applyEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            requireBinding().paragraphList.visibility = View.GONE
            requireBinding().tvUpdate.visibility = View.GONE
            requireBinding().llEmpty.visibility = View.VISIBLE
        } else {
            requireBinding().paragraphList.visibility = View.VISIBLE
            requireBinding().tvUpdate.visibility = View.VISIBLE
            requireBinding().llEmpty.visibility = View.GONE
        }
    }

    private fun setupStatusBar() {
        supportActionBar?.hide()
        setSystemBars(darkBar = NightModeUtils.isNightModeActive())
        val bg =
            if (NightModeUtils.isNightModeActive()) {
                Color.parseColor("#338AFFDC")
            } else {
                Color.parseColor("#DAFFE5")
            }
        window.statusBarColor = bg
    }

    /**
     * Binds the list's paging callbacks to viewModel.paragraphs, observed with this activity as
     * lifecycle owner.
     */
    private fun createLoadingListener(): PageLoadListener =
        object : ExtensiveLoadingListenerForKt<Resource<out Page<ParagraphApi.ParagraphItem>>?>(viewModel.paragraphs, this) {
            override fun showLoading(nextPage: Int, isRefresh: Boolean) {
                // Every page request, first or later, carries the current tab.
                viewModel.loadParagraphs(nextPage,selectedTab)
            }

            override fun isRetryNeeded(received: Resource<out Page<ParagraphApi.ParagraphItem>>?): Boolean {
                val items = received?.data?.objects
                // True for a null or empty page or fewer than 10 items: for example, 7 items gives
                // true and 10 gives false.
                return items.isNullOrEmpty() || items.size < 10
            }

            override fun onInitialData(received: Resource<out Page<ParagraphApi.ParagraphItem>>?) {
                val items = received?.data?.objects?.map(ParagraphItemRender::ParagraphData)
                // The empty state depends only on the first page, so later pages never toggle it.
                applyEmptyState(items.isNullOrEmpty())
                adapter.setItems(items)
            }

            override fun onRefreshData(received: Resource<out Page<ParagraphApi.ParagraphItem>>?) {
                // Appends later pages. When the page or its objects are null, it returns before
                // adding anything.
                adapter.items.addAll(received?.data?.objects?.map(ParagraphItemRender::ParagraphData) ?: return)
            }
        }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * The !! throws if called before onCreate sets the binding or after onDestroy clears it.
     */
    private fun requireBinding(): ActivityParagraphLearnListBinding = binding!!

    private fun openGuideArticle() {
        val intent =
            WebPageIntentBuilder(this)
                .setUrl("https://web.learnapp.example/op/articles/acihl?solvilix_immersive_mode=true")
                .setHandler(DefaultWebViewListener::class.java)
                .build()
        startActivity(intent)
    }

    private fun openWebPage() {
        NativeUrlRouter.route(this, "https://sa.learnapp.example/t/b1o")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityParagraphLearnListBinding.inflate(layoutInflater)
        // The binding must be inflated before any requireBinding call below.
        setContentView(requireBinding().root)
        requireBinding().toolbar.setOnClickListener {
            onBackClicked(it)
        }
        setupStatusBar()
        ListenTracker.getSharedInstance().apply {
            trackParagraphPv()
        }
        // initViews must run before observeData: the balance observer may call refresh, which
        // needs the adapter and listener to be set.
        initViews()
        observeData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is detached while the binding still exists, because the next line makes
        // requireBinding unusable.
        requireBinding().paragraphList.setListener(null as PageLoadListener?)
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloading here updates the banner and counts after returning from the purchase page or
        // the detail screen.
        viewModel.loadParagraphBalance()
        viewModel.loadDictationSummary()
    }
}
