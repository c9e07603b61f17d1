/*
 * Shows a lesson's vocabulary explanations as a vertical list of cards, with a strip of word tabs
 * kept in step with the list in both directions. Review data comes from the activity-scoped view
 * model's lessonData and reaches renderState. When the lesson's audio flag is false, renderState
 * copies subtitle times onto matching explanation sentences before it builds the cards and the
 * tabs. Layout sizes live in one mutable Dimens that cards and tabs share, so an IntHolder bus
 * event can resize everything in place. onViewCreated must create dimensions, wsDialog and the
 * layout manager before renderState runs, because renderState and renderCards dereference them
 * with !!.
 */
package com.solvilix.speak.learning.extensive.review.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.speak.common.SpeakFragment
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.databinding.FragmentVocabExplanationsBinding
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity
import com.solvilix.speak.learning.extensive.review.fragment.media.PlayerController
import com.solvilix.speak.learning.extensive.review.fragment.media.VocabExplanationsRenderer
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel
import com.solvilix.speak.learning.grammy.utils.SrtParser
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper
import com.solvilix.ui.cview.rv.ext.ItemAdapter as MsgAdapter
import com.solvilix.ui.cview.tablayout.SpacingDecoration
import com.solvilix.ui.cview.tablayout.TabLayout
import event.bus.BusUtils
import explanation.ExplanationTabItem
import explanation.ExplanationTabView
import explanation.PositionScrollListener
import app.holder.IntHolder
import adapter.ListItem
import app.listening.ListenPrefs
import summary.SummaryManager
import tracking.EventTracker

class ExtensiveVocabExplanationsFragment : SpeakFragment() {

    private lateinit var mBinding: FragmentVocabExplanationsBinding
    private val viewModel: ExtensiveReviewViewModel by activityViewModels()

    /**
     * Derives card spacing from the subtitle size setting by adding a fixed offset per field to a
     * base of 5. For example, a diff of 2 gives topMargin 17, bottomMargin 23, startMargin 16,
     * endMargin 17, cardRadius 15 and innerPadding 12.
     */
    class Dimens(baseTextSizeDiffValue: Int) {
        var topMargin: Float = 0f
            private set
        var bottomMargin: Float = 0f
            private set
        var startMargin: Float = 0f
            private set
        var endMargin: Float = 0f
            private set
        var cardRadius: Float = 0f
            private set
        var innerPadding: Float = 0f
            private set

        init {
            setBaseValues(baseTextSizeDiffValue)
        }

        // Cards and tabs keep a reference to the same instance rather than a copy, so calling this
        // again and then refreshing their adapters is enough to resize them.
        fun setBaseValues(baseTextSizeDiffValue: Int) {
            val baseValue = 5.0f

            topMargin = baseValue + 10 + baseTextSizeDiffValue
            bottomMargin = baseValue + 16 + baseTextSizeDiffValue
            startMargin = baseValue + 9 + baseTextSizeDiffValue
            endMargin = baseValue + 10 + baseTextSizeDiffValue
            cardRadius = baseValue + 8 + baseTextSizeDiffValue
            innerPadding = baseValue + 5 + baseTextSizeDiffValue
        }

    }

    /**
     * Created lazily in renderState and released in onDestroyView; each card is given this
     * instance.
     */
    private var playerController: PlayerController? = null
    private var wsDialog: WordDialogHelper? = null

    /**
     * Built in onViewCreated and reused for every tab selection by resetting its target position.
     */
    private lateinit var mSmoothScroller: LinearSmoothScroller

    @SensorsDataInstrumented
    private fun onTipsClick(view: View) {
        toggleTipsDialog()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onRootClick(view: View) {
        // Dismisses the tips panel and any open word dialog whenever the user taps empty space.
        if (mBinding.tipsDialog.isVisible) {
            mBinding.tipsDialog.isVisible = false
        }
        wsDialog?.run {
            if (isShowing()) dismissDialog()
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onTabSelected(
        mgr: LinearLayoutManager,
        tab: TabLayout?,
        pos: Int,
        selected: Boolean
    ) {
        if (!selected) {
            return
        }

        // There can be more tabs than cards, because renderCards skips hidden cards. For a non-VIP
        // user with 5 words there are only 2 cards, so tab 3 is clamped to position 1.
        var processPos = pos
        val adapter = mBinding.rv.adapter as MsgAdapter
        if (adapter.itemCount <= processPos) {
            processPos = adapter.itemCount - 1
        }
        mSmoothScroller.targetPosition = processPos
        mgr.startSmoothScroll(mSmoothScroller)

        EventTracker.getInstance()
            .event("Listen_WordDetail_Click")
            .put("icon_name", "词汇点击")
            .send()
    }

    private fun renderState(state: ExtensiveReviewActivity.ReviewPayload?) {
        if (state == null) return

        val vocabExplanations = state.vocabExplanations ?: return
        val lesson = state.lesson

        EventTracker.getInstance()
            .event("Listen_WordDetail_PV")
            .put("lesson_title", lesson?.cnTitle)
            .put("course_name", lesson?.courseTitle)
            .send()

        // A null lesson counts as no audio, which skips both the timing pass and the idle scroll
        // listener below.
        val noAudio = lesson?.audio ?: true
        if (!noAudio && lesson != null && lesson.sentences != null) {
            lesson.sentences!!.forEach { sentence ->
                vocabExplanations.explanations.forEach explanations@{
                    if (VocabExplanationsRenderer.stripVocabTags(
                            it.explanationSentence.taggedSentence) == sentence.content) {
                        it.explanationSentence.startTime = SrtParser.parseTime(sentence.start)
                        it.explanationSentence.endTime = SrtParser.parseTime(sentence.end)
                        return@explanations
                    }
                }
            }
        }

        mBinding.title.text = vocabExplanations.title

        val adapter = MsgAdapter(context)

        if (playerController == null) {
            playerController = PlayerController(requireContext())
        }

        val tabItems = mutableListOf<ExplanationTabItem>()
        val profile = state.profile
        vocabExplanations.explanations.forEach {
            // Every explanation gets a tab, including ones whose card is hidden, and each tab
            // holds the shared Dimens instance.
            tabItems.add(ExplanationTabItem(it.vocabWithSenses.word, dimensions!!))
        }
        val mgr = mBinding.rv.layoutManager as LinearLayoutManager
        // The first render uses the profile carried in the payload; the observer below renders
        // again when the view model's profile arrives.
        renderCards(vocabExplanations, adapter, profile, mgr, dimensions!!, lesson)
        mBinding.rv.adapter = adapter
        if (!noAudio) {
            mBinding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Once scrolling stops, the last visible card is rebound. lastVisibleItem
                    // prevents repeated rebinds while that position stays the same.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val lastVisiblePosition = mgr.findLastVisibleItemPosition()
                        val items = adapter.getItems()
                        if (items != null && lastVisiblePosition >= 0 && lastVisiblePosition < items.size &&
                            lastVisiblePosition != lastVisibleItem) {
                            adapter.notifyItemChanged(lastVisiblePosition)
                            lastVisibleItem = lastVisiblePosition
                        }
                    }
                }
            })
        }

        // Renders again so that a profile change, such as gaining VIP, expands cards that were
        // hidden before.
        viewModel.userProfile.observe(viewLifecycleOwner,
            object : ResultObserver<UserProfile?>() {
                override fun onSuccess(profile: UserProfile?) {
                    renderCards(vocabExplanations, adapter, profile, mgr, dimensions!!, lesson)
                }
            })

        val tab = ExplanationTabView(requireContext())
        tabAdapter = tab
        tab.setItems(tabItems)
        mBinding.tabs.setAdapter(tab)
        // Resets the selection to the first word on every render.
        mBinding.tabs.currentItem = 0
    }

    private var dimensions: Dimens? = null
    private var tabAdapter: ExplanationTabView? = null
    /**
     * Starts at -1 so the first idle scroll always rebinds a valid position.
     */
    private var lastVisibleItem = -1

    private lateinit var mTicker: SummaryManager.TraceLogger

    private fun renderCards(vocabExplanations: ExtensiveApi.VocabExplanations,
                            adapter: MsgAdapter,
                            profile: UserProfile?,
                            layoutManager: LinearLayoutManager,
                            dimens: Dimens,
                            lesson: Lesson?) {
        val cards = mutableListOf<ListItem>()

        vocabExplanations
            .explanations
            .forEachIndexed { index, data ->
                when (val mode = resolveCardMode(index, profile)) {
                    2 -> {
                    }
                    else -> {
                        val expanded = mode == 1
                        cards.add(VocabExplanationsRenderer.Data(data, playerController!!, wsDialog!!, expanded, dimens, lesson) {
                            // The card supplies the pixel offset, and the outer index is used as
                            // its adapter position.
                            layoutManager.scrollToPositionWithOffset(index, it)
                        })
                    }
                }
            }

        adapter.setItems(cards)
    }

    /**
     * VIP users see every explanation expanded. Otherwise, for 4 explanations, the modes are 1, 3,
     * 2 and 2, which gives two cards.
     */
    private fun resolveCardMode(index: Int, profile: UserProfile?): Int {
        // 1: expanded, 3: collapsed, 2: hidden
        return if (index == 0 || profile != null && profile.isVip) {
            1
        } else if (index == 1) {
            3
        } else {
            2
        }
    }

    private fun toggleTipsDialog() {
        if (mBinding.tipsDialog.isVisible) {
            mBinding.tipsDialog.isGone = true
        } else {
            mBinding.tipsDialog.isVisible = true
        }
    }

    override fun handleBackPressed(): Boolean {
        // Consumes back while the word dialog is open, so the first press closes the dialog
        // instead of leaving the screen.
        return if (wsDialog?.isShowing() == true) {
            wsDialog?.dismissDialog()
            true
        } else {
            super.handleBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observes with the fragment's own lifecycle, so updates can arrive while no view exists.
        // Those are dropped, and onViewCreated renders the current value instead.
        viewModel.lessonData
            .observe(this, Observer { b ->
                if (!::mBinding.isInitialized) {
                    return@Observer
                }
                renderState(b.data)
            })
        // Starts in onResume and stops in onPause, so it brackets the time the screen is in the
        // foreground.
        mTicker = SummaryManager.newTicker(1, this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        mBinding = FragmentVocabExplanationsBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        // The dialog and player are cleared so that the next view gets new ones, from
        // onViewCreated and renderState respectively.
        wsDialog?.run {
            dismissDialog()
            wsDialog = null
        }
        playerController?.run {
            release()
            playerController = null
        }
        viewModel.userProfile.removeObservers(this)
        // Pairs with the registration at the end of onViewCreated, so bus events arrive only while
        // a view exists.
        BusUtils.unregister(this)
        super.onDestroyView()
    }

    /**
     * The bus event carries a new size diff. Mutating dimensions in place and refreshing both
     * adapters redraws the existing cards and tabs without rebuilding them.
     */
    fun onEventMainThread(event: IntHolder) {
        if (!isAlive() || !::mBinding.isInitialized) return

        dimensions?.setBaseValues(event.value)
        tabAdapter?.notifyDataChanged()
        val adapter = mBinding.rv.adapter
        if (adapter is MsgAdapter) {
            adapter.refreshAll()
        }
    }

    override fun onPause() {
        // Pauses card audio and stops the ticker before the fragment leaves the foreground.
        playerController?.pause()
        mTicker.stop("ExtensiveVocabExplanationsFragment onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Asks the review service to pause whenever this screen becomes active.
        ExtensiveReviewService.requestPause(requireContext())
        mTicker.start("ExtensiveVocabExplanationsFragment onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The stored subtitle size position is used directly as the diff added to every Dimens
        // value.
        val textSizeDiffValue =
            ListenPrefs.getExtensiveReviewSubtitleSizePos(view.context)
        // Must exist before any renderState call, including the one at the end of this method.
        dimensions = Dimens(textSizeDiffValue)

        mBinding.tips.setOnClickListener { onTipsClick(it) }


        // 整个画面中，点在非操作空间的事件
        mBinding.root.setOnClickListener { onRootClick(it) }

        val layoutManager = LinearLayoutManager(context)
        mBinding.rv.layoutManager = layoutManager
        // Created before renderState because renderCards hands it to every card with !!.
        wsDialog = WordDialogHelper(activity)

        mBinding.tabs.addDecorationCallback(SpacingDecoration(20))
        mSmoothScroller = object : LinearSmoothScroller(view.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                val developing = 10f // 这个数值越大，滚动速度越慢
                // Returns milliseconds per pixel. At 440 dpi that is about 0.023 ms, so a 1000 px
                // scroll takes roughly 23 ms.
                return developing / displayMetrics!!.densityDpi
            }

            override fun getVerticalSnapPreference(): Int {
                // Aligns the target card's top with the top of the list.
                return SNAP_TO_START
            }
        }
        mBinding.tabs.addOnTabSelectListener { tabLayout, pos, selected ->
            onTabSelected(layoutManager, tabLayout, pos, selected)
        }
        mBinding.rv.addOnScrollListener(PositionScrollListener { position ->
            val adapter = mBinding.rv.adapter as MsgAdapter
            // Skips the sync only when both the current tab and the tab count exceed the number of
            // cards; otherwise the tab follows the scrolled position.
            if (mBinding.tabs.currentItem > adapter.itemCount) {
                if (tabAdapter!!.itemCount > adapter.itemCount) {
                    return@PositionScrollListener
                }
            }
            mBinding.tabs.currentItem = position
        })

        // Covers data that arrived before the binding existed, since the observer in onCreate
        // ignores those updates.
        viewModel.lessonData.value?.data?.let {
            renderState(it)
        }

        BusUtils.register(this)
    }

    companion object
}
