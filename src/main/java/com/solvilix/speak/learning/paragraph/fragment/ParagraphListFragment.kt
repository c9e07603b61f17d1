/*
 * Shows a two-tab paged list of paragraphs, blocks opening a paragraph until the user has a trial
 * mark, VIP status or remaining trial uses, and opens a paragraph's detail in the activity's
 * fragment container. The PageLoadingListener inner class turns page requests into ListViewModel
 * loads for the current tab and feeds the results from listViewModel.paragraphs into the adapter.
 * onViewCreated sets up observers, the adapter, the tab handlers and the list listener in an order
 * where the adapter must exist before the list gets it. selectedTab is shared state read by
 * loading, access checks and tab styling. Both view models are activity-scoped.
 */
package com.solvilix.speak.learning.paragraph.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.speak.R
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.databinding.FragmentParagraphLearnListBinding
import com.solvilix.speak.learning.paragraph.api.ParagraphApi
import com.solvilix.speak.learning.paragraph.mvvm.vm.DetailViewModel
import com.solvilix.speak.learning.paragraph.mvvm.vm.ListViewModel
import com.solvilix.speak.learning.paragraph.renderer.ParagraphItemRender
import com.solvilix.speak.misc.cview.ExtensiveLoadingListenerForKt
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import paging.PageLoadListener
import com.solvilix.ui.cview.tablayout.SpacingDecoration as SpaceItemDecoration
import resource.Resource

class ParagraphListFragment : Fragment() {

    /**
     * Set in onCreateView, so any use before the view is created throws.
     */
    private lateinit var binding: FragmentParagraphLearnListBinding
    private lateinit var adapter: ItemAdapter
    /**
     * Activity-scoped, so this instance outlives the fragment's view and is shared with other
     * fragments in the same activity.
     */
    private val listViewModel: ListViewModel by activityViewModels()
    private val detailViewModel: DetailViewModel by activityViewModels()

    private var selectedTab: Int = 0 // 0 = 未学, 1 = 已学完

    /**
     * Pops the fragment back stack when it has entries (such as an opened detail) and finishes the
     * activity only when none are left.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val stackCount = requireActivity().supportFragmentManager.backStackEntryCount
            if (stackCount > 0) {
                requireActivity().supportFragmentManager.popBackStack()
            } else {
                requireActivity().finish()
            }
        }
    }

    /**
     * Trial-marked items and every item on tab 1 are always allowed; otherwise balance.value is a
     * pair of remaining balance (first) and profile (second), and a null pair, null profile and
     * null balance all count as no access.
     */
    private fun canAccessParagraph(item: ParagraphApi.ParagraphItem): Boolean {
        if (item.trialMarked || selectedTab == 1) return true
        val profile = listViewModel.balance.value?.second
        val balance = listViewModel.balance.value?.first
        return profile?.isVip == true || (balance != null && balance.remainTimes > 0)
    }

    private fun createLoadingListener(): PageLoadListener {
        // Observes paragraphs with the view lifecycle owner, so delivery stops when the view is
        // destroyed.
        return PageLoadingListener(listViewModel.paragraphs, viewLifecycleOwner)
    }

    private inner class PageLoadingListener constructor(
        liveData: LiveData<Resource<out Page<ParagraphApi.ParagraphItem>>>,
        owner: LifecycleOwner
    ) : ExtensiveLoadingListenerForKt<Resource<out Page<ParagraphApi.ParagraphItem>>?>(liveData, owner) {

        /**
         * Each page request loads for whatever tab is selected at that moment, so a tab switch
         * followed by refresh loads the other tab's data.
         */
        override fun showLoading(pageIndex: Int, forceRefresh: Boolean) {
            listViewModel.loadParagraphs(pageIndex, selectedTab)
        }

        override fun isRetryNeeded(resource: Resource<out Page<ParagraphApi.ParagraphItem>>?): Boolean {
            // Returns true whenever the page holds fewer than 10 objects: null data or an empty
            // list gives 0, so true; 7 gives true; 10 or more gives false.
            return (resource?.data?.objects?.takeIf { it.isNotEmpty() }?.size ?: 0) < 10
        }

        /**
         * Replaces the adapter's items, and a null or empty page switches the view to the
         * empty-state block.
         */
        override fun onInitialData(resource: Resource<out Page<ParagraphApi.ParagraphItem>>?) {
            val data = resource?.data?.objects?.map {
                ParagraphItemRender.ParagraphData(it)
            }
            updateEmptyState(data.isNullOrEmpty())
            adapter.setItems(data)
        }

        /**
         * Appends the next page to the existing items instead of replacing them; a null page adds
         * nothing.
         */
        override fun onRefreshData(resource: Resource<out Page<ParagraphApi.ParagraphItem>>?) {
            val dataList = resource?.data?.objects?.map {
                ParagraphItemRender.ParagraphData(it)
            }
            if (dataList != null) {
                adapter.items.addAll(dataList)
            }
        }
    }

    private fun onParagraphClick(position: Int) {
        // The cast assumes every adapter item is a ParagraphData, which holds because both load
        // paths only insert that type.
        val data = adapter.items[position] as ParagraphItemRender.ParagraphData
        if (canAccessParagraph(data.data)) {
            // The back-stack entry lets backPressedCallback pop back to this list instead of
            // finishing the activity.
            ParagraphDetailFragment.newInstance(data.data.id).let {
                parentFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, it)
                    .addToBackStack("Paragraph")
                    .commit()
            }
        } else {
            // Without access, it sets the same checked state as the buy-VIP bar.
            listViewModel.setCheckedState(true)
        }
    }

    @SensorsDataInstrumented
    private fun onLearnedTabClick(View: View) {
        // This handler is bound to learnLeftItem and selects tab 0; the level sent to
        // detailViewModel always matches the tab index.
        selectedTab = 0
        detailViewModel.setChooseLevel(0)
        updateTabs()
        binding.paragraphList.refresh()
    }

    @SensorsDataInstrumented
    private fun onUnlearnedTabClick(View: View) {
        // Bound to unlearnRightItem and selects tab 1.
        selectedTab = 1
        detailViewModel.setChooseLevel(1)
        updateTabs()
        binding.paragraphList.refresh()
    }

    @SensorsDataInstrumented
    private fun onBuyVipClick(View: View) {
        listViewModel.setCheckedState(true)
    }

    @SensorsDataInstrumented
    private fun onUseGuideClick(View: View) {
        openWebGuide()
    }

    private fun openWebGuide() {
        val intent = WebPageIntentBuilder(this.context).apply {
            // The page opens through the project's web intent builder with the default web view
            // handler.
            setUrl("https://web.learning.example/op/articles/acihl?solvilix_immersive_mode=true")
            setHandler(DefaultWebViewListener::class.java)
        }.build()
        requireContext().startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentParagraphLearnListBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun setMargins(
        v: View,
        l: Int = 0,
        t: Int = 0,
        r: Int = 0,
        b: Int = 0
    ) {
        // Silently does nothing when the view has no layout params or they are not margin params.
        val params = v.layoutParams ?: return
        var layoutParams = params as? ViewGroup.MarginLayoutParams ?: return
        layoutParams.leftMargin = l
        layoutParams.topMargin = t
        layoutParams.rightMargin = r
        layoutParams.bottomMargin = b
        // Reassigning the params makes the view apply the new margins; unspecified sides default
        // to 0 and so are reset.
        v.layoutParams = layoutParams
    }

    /**
     * The update label is hidden together with the list, so only the empty-state block shows.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            binding.paragraphList.visibility = View.GONE
            binding.tvUpdate.visibility = View.GONE
            binding.llEmpty.visibility = View.VISIBLE
        } else {
            binding.paragraphList.visibility = View.VISIBLE
            binding.tvUpdate.visibility = View.VISIBLE
            binding.llEmpty.visibility = View.GONE
        }
    }

    private fun updateTabs() {
        // A 16-unit margin dimension, negated below so the active tab item overlaps its neighbour.
        val default = requireContext().resources.getDimension(R.dimen.margin16).toInt()
        if (selectedTab == 0) {
            // 未学状态
            binding.tvEmptyTitle.text = "新内容都学完啦"
            binding.tvEmptyDesc.text = "可以温故知新哦"
            binding.unLearnedGroup.visibility = View.VISIBLE
            binding.learnedGroup.visibility = View.INVISIBLE
            binding.unlearnRightItem.let { view ->
                val params = view.layoutParams as? ViewGroup.MarginLayoutParams
                // Keeps the existing right margin, sets the left margin to minus margin16 and
                // zeroes top and bottom.
                setMargins(
                    view,
                    -default, 0, params?.rightMargin ?: 0, 0
                )
            }
            // 切换背景
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_paragraph_list_unlearn)
                ?.let {
                    binding.listContent.background = it
                }

        } else {
            // 已学状态
            binding.tvEmptyTitle.text = "还没有学完的内容"
            binding.tvEmptyDesc.text = "去创造你的学习记录吧～"
            binding.unLearnedGroup.visibility = View.INVISIBLE
            binding.learnedGroup.visibility = View.VISIBLE
            binding.learnLeftItem.let { v ->
                val params = v.layoutParams as? ViewGroup.MarginLayoutParams
                // Mirror of tab 0: keeps the left margin and sets the right margin to minus
                // margin16.
                setMargins(
                    v,
                    params?.leftMargin ?: 0,
                    0,
                    -default, 0
                )
            }
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_paragraph_list_learn)?.let {
                binding.listContent.background = it
            }
        }
    }

    override fun onDestroyView() {
        // Clears the list's listener before the view goes away, so the list stops referencing this
        // fragment through the inner listener.
        binding.paragraphList.setListener(null as PageLoadListener?)
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, backPressedCallback
        )

        listViewModel.showLoading()
        listViewModel.balance.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // Only an explicit non-VIP profile shows the buy bar; a null profile is handled like
            // VIP.
            if (it.second?.isVip == false) {
                binding.llBuyVip.visibility = View.VISIBLE
                // Shows uses taken out of 5: remainTimes 2 gives "试用:3/5", and a null balance
                // gives "试用:5/5".
                binding.tvTry.text = "试用:${5 - (it.first?.remainTimes ?: 0)}/5"
            } else {
                binding.llBuyVip.visibility = View.GONE
                // Reloads the list so paragraphs the user can now open reflect the new status.
                binding.paragraphList.refresh()
            }
        }
        detailViewModel.dictationSummaryData.observe(viewLifecycleOwner) { summary ->
            if (summary != null) {
                // Both tab labels show the same finished count, and a null summary resets them to
                // 0.
                binding.learnContent.text = "已学习 ${summary.finishedCount} 篇"
                binding.tvUnlearnRight.text = "已学习 ${summary.finishedCount} 篇"
            } else {
                binding.learnContent.text = "已学习 0 篇"
                binding.tvUnlearnRight.text = "已学习 0 篇"
            }
        }
        detailViewModel.firstChooseLevelData.observe(viewLifecycleOwner) {
            if (it != null) {
                // A balance load starts once a first level choice exists, and its result drives
                // the buy bar observer above.
                listViewModel.loadParagraphBalance()
            }
        }

        // Must be created before paragraphList receives it below and before any listener callback
        // touches adapter.
        adapter = ItemAdapter(requireContext()).also {
            it.setOnItemClickListener {
                onParagraphClick(it)
            }
        }

        // 设置Tab点击
        updateTabs()
        binding.learnLeftItem.setOnClickListener(::onLearnedTabClick)
        binding.unlearnRightItem.setOnClickListener(::onUnlearnedTabClick)
        binding.llBuyVip.setOnClickListener {
            onBuyVipClick(it)
        }

        binding.paragraphList.also {
            it.setAdapter(adapter)
            it.setListener(createLoadingListener())
            // Spacing of 0 and 30 between list items.
            it.view.addItemDecoration(SpaceItemDecoration(0, 30))
        }.refresh()

        binding.tvUseGuide.setOnClickListener(::onUseGuideClick)

        // 加载已学数量
        detailViewModel.getDictationSummary()
    }

    companion object
}
