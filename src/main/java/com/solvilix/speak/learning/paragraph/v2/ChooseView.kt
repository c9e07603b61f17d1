/*
 * Shows a four-row list for rating how much of a paragraph was understood, with one rating before
 * listening and one after. setupViews builds and resets the list, view-model observers restore a
 * saved first-round choice, and selectItem updates the rows. In the first round a choice reveals
 * the start-listen button; after setCheck(true) switches to the check round, a choice posts and
 * tracks the second rating. bind must run before setCheck or any tap, because the view model and
 * lifecycle owner are lateinit.
 */
package com.solvilix.speak.learning.paragraph.v2

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import background.CoolGradientBackground
import background.WarmGradientBackground
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.speak.databinding.FragmentParagraphLearnChooseDefinitionBinding
import com.solvilix.speak.learning.paragraph.mvvm.vm.DetailViewModel
import com.solvilix.speak.learning.paragraph.renderer.ChooseDefinitionRenderer.DefinitionData
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import com.solvilix.ui.cview.tablayout.SpacingDecoration as SubtitleFactory
import app.listen.tracking.ListenTracker

class ChooseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Host callbacks: onListenStarted fires from the start-listen tap after the first rating is
     * posted, and onNextRequested fires whenever resetData emits a non-null value.
     */
    interface ChooseListener {
        fun onListenStarted()
        fun onNextRequested()
    }

    private val binding = FragmentParagraphLearnChooseDefinitionBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var listener: ChooseListener? = null
    private lateinit var viewModel: DetailViewModel
    private lateinit var viewLifecycleOwner: LifecycleOwner
    /**
     * Zero-based row of the current choice, -1 until one is made; levels sent out are this plus
     * one, so row 2 is posted as level 3.
     */
    private var selectedIndex = -1
    /**
     * False in the first round and true in the check round; it switches selectItem's behaviour and
     * stops the observers from restoring a choice.
     */
    private var checked = false

    /**
     * The adapter gets copied lists that hold these same objects, so flag changes made here appear
     * after notifyItemChanged.
     */
    private val definitions = mutableListOf<DefinitionData>(
        DefinitionData(com.solvilix.speak.R.drawable.icon_paragraph_definition_0, "都没听懂"),
        DefinitionData(com.solvilix.speak.R.drawable.icon_paragraph_definition_1, "零星听懂词汇"),
        DefinitionData(com.solvilix.speak.R.drawable.icon_paragraph_definition_2, "听懂大概意思"),
        DefinitionData(com.solvilix.speak.R.drawable.icon_paragraph_definition_3, "都能听懂，很清楚"),
    )

    /**
     * Declared before init so that it already exists when setupViews attaches it.
     */
    private val adapter = ItemAdapter(context).apply {
        setOnItemClickListener {
            selectItem(it)
        }
    }
    /**
     * Call this before setCheck or any row or button tap, since those read the lateinit view
     * model.
     */
    fun bind(viewModel: DetailViewModel, viewLifecycleOwner: LifecycleOwner) {
        this.viewModel = viewModel
        this.viewLifecycleOwner = viewLifecycleOwner
        observeViewModel()
    }

    init {
        setupViews()
    }

    /**
     * Rebuilds the view, which clears every selection. In the check round it then flags the
     * first-round row with showBefore; the stored level is 1-based, so 2 flags row 1, and a value
     * outside 1 to 4 would throw.
     */
    fun setCheck(isCheck: Boolean) {
        this.checked = isCheck
        setupViews()
        if (checked) {
            val levelData = viewModel.firstChooseLevelData.value
            if (levelData != null) {
                val index = levelData - 1
                definitions[index].showBefore = true
                adapter.notifyItemChanged(index)
            }
        }
    }

    fun setOnChooseListener(listener: ChooseListener) {
        this.listener = listener
    }

    /**
     * Only advances the view model to the next sentence.
     */
    private fun stopPlayback() {
        viewModel.nextSentence()
    }

    private fun observeViewModel() {
        // The trackers later read this counter through attemptCountData, using 0 when it is empty.
        viewModel.resetAttemptCount()
        // Only the level list matching the current round (0 = first, 1 = second) drives the selection
        viewModel.firstChooseLevelData.observe(viewLifecycleOwner) { userLevel: Int? ->
            if (userLevel != null && !checked) {
                if (viewModel.levelData.value == 0) {
                    // For example, userLevel 3 sets selectedIndex to 2 and leaves only row 2
                    // selected, and only rows whose flag actually changes are redrawn.
                    selectedIndex = userLevel - 1
                    definitions.forEachIndexed { index, definitionData ->
                        if (definitionData.selected != (index == userLevel - 1)) {
                            definitionData.selected = index == userLevel - 1
                            adapter.notifyItemChanged(index)
                        }
                    }
                    showStartListenButton()
                }
            }
        }
        viewModel.secondChooseLevelData.observe(viewLifecycleOwner) { userLevel: Int? ->
            if (userLevel != null && !checked) {
                if (viewModel.levelData.value == 1) {
                    selectedIndex = userLevel - 1
                    definitions.forEachIndexed { index, definitionData ->
                        if (definitionData.selected != (index == userLevel - 1)) {
                            definitionData.selected = index == userLevel - 1
                            adapter.notifyItemChanged(index)
                        }
                    }
                    showStartListenButton()
                }
            }
        }
        // Any non-null emission, whatever its value, is passed to the host as a request for the
        // next step.
        viewModel.resetData.observe(viewLifecycleOwner) { o ->
            if (o != null) {
                listener?.onNextRequested()
            }
        }
    }

    /**
     * Runs from init and from every setCheck, so each call hides both button areas and clears the
     * selected flags; showBefore and showAfter are left unchanged.
     */
    private fun setupViews() {
        binding.bottomBtns.visibility = View.GONE
        binding.tvStartListen.visibility = View.GONE
        val leftIconStartColor =
            if (NightModeUtils.isNightModeActive()) Color.parseColor("#2D2D2D") else Color.parseColor("#F2F3F5")
        val leftIconEndColor =
            if (NightModeUtils.isNightModeActive()) Color.parseColor("#2D2D2D") else Color.parseColor("#D4F2EC")
        binding.leftBtn.background = WarmGradientBackground(40, leftIconStartColor)
        binding.rightBtn.background = CoolGradientBackground(40, leftIconEndColor)
        binding.rvChoose.layoutManager = LinearLayoutManager(context)
        binding.rvChoose.adapter = adapter
        // This guard stops repeated setupViews calls from stacking spacing decorations.
        if (binding.rvChoose.itemDecorationCount == 0) {
            binding.rvChoose.addItemDecoration(SubtitleFactory(0, 20))
        }
        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        binding.rvChoose.itemAnimator = null
        adapter.setItems(definitions.toList())
        definitions.forEachIndexed { index, definitionData ->
            if (definitionData.selected) {
                definitionData.selected = false
                adapter.notifyItemChanged(index)
            }
        }
        // First-round submit: posts the chosen level with type 1, tracks it as "first" with the
        // attempt count, then tells the host that listening started.
        binding.tvStartListen.setOnClickListener { v: View ->
            stopPlayback()
            viewModel.paragraphData.value?.id?.let {
                viewModel.postUserChooseLevel(it, selectedIndex + 1, 1)
            }
            viewModel.paragraphData.value?.cnTitle?.let {
                ListenTracker.getInstance().trackNoScreenplay(
                    it, "first", selectedIndex + 1, viewModel.attemptCountData.value ?: 0
                )
            }
            if (listener != null) {
                listener!!.onListenStarted()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Keeps exactly one row selected and redraws only rows whose flag changes.
     */
    private fun selectItem(position: Int) {
        definitions.forEachIndexed { index, definition ->
            if (definition.selected != (index == position)) {
                definition.selected = index == position
                adapter.notifyItemChanged(index)
            }
        }
        // In the check round the showAfter mark moves from the previous row to the tapped one. On
        // the first tap, selectedIndex still holds the first-round row.
        if (checked) {
            if (selectedIndex != -1) {
                definitions[selectedIndex].showAfter = false
                adapter.notifyItemChanged(selectedIndex)
            }
            definitions[position].showAfter = true
            adapter.notifyItemChanged(position)
            selectedIndex = position
            trackResultCheck()
        } else {
            showStartListenButton()
        }
        selectedIndex = position
    }

    /**
     * Posts the second rating with type 2, tracks it as "resultcheck" and marks the paragraph
     * done. It runs on every check-round tap, so changing the answer posts again.
     */
    private fun trackResultCheck() {
        viewModel.paragraphData.value?.id?.let {
            viewModel.postUserChooseLevel(it, selectedIndex + 1, 2)
        }
        viewModel.paragraphData.value?.cnTitle?.let {
            ListenTracker.getInstance().trackNoScreenplay(
                it, "resultcheck", selectedIndex + 1, viewModel.attemptCountData.value ?: 0
            )
        }
        ListenTracker.getInstance().trackParagraphDone()
    }

    /**
     * Replaces the bottom button row with the start-listen button; the visibility checks make
     * repeated calls change nothing.
     */
    private fun showStartListenButton() {
        if (binding.tvStartListen.visibility == View.GONE) {
            binding.tvStartListen.visibility = View.VISIBLE
        }
        if (binding.bottomBtns.visibility == View.VISIBLE) {
            binding.bottomBtns.visibility = View.GONE
        }
    }
}
