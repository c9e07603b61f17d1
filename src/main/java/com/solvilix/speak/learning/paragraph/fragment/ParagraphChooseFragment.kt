/*
 * Shows four self-rating options after a paragraph has been heard, keeps the user's pick and
 * reports it as level selectedIndex + 1 to the shared DetailViewModel and to ListenTracker. The
 * restoring flag picks one of two modes. On a first pass, a pick reveals the start-listen button,
 * and starting moves on to ParagraphPracticeFragment. On a restoring pass, the first-round pick is
 * marked and each new pick is reported at once. Stored levels arrive through the view model's
 * LiveData to preselect an option, and a non-null resetData removes the fragment.
 */
package com.solvilix.speak.learning.paragraph.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.recyclerview.widget.LinearLayoutManager

import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.speak.R
import com.solvilix.speak.databinding.FragmentParagraphLearnChooseDefinitionBinding
import com.solvilix.speak.learning.paragraph.mvvm.vm.DetailViewModel
import com.solvilix.speak.learning.paragraph.renderer.ChooseDefinitionRenderer
import com.solvilix.ui.cview.rv.ext.ItemAdapter

import app.listen.tracking.ListenTracker

import com.solvilix.ui.cview.tablayout.SpacingDecoration as SubtitleFactory

import background.CoolGradientBackground
import background.WarmGradientBackground

class ParagraphChooseFragment : Fragment() {
    private lateinit var binding: FragmentParagraphLearnChooseDefinitionBinding
    private lateinit var adapter: ItemAdapter
    /**
     * Set by newInstance or read back from the arguments in onCreate; while true, both level
     * observers ignore stored levels.
     */
    private var restoring = false
    private val viewModel: DetailViewModel by activityViewModels()

    /**
     * -1 means nothing is picked yet, so a button pressed before any pick reports level 0.
     */
    private var selectedIndex: Int = -1

    private fun resetDetail() {
        viewModel.nextSentence()
    }

    /**
     * The adapter gets a copied list holding these same objects, so the selected, showBefore and
     * showAfter flags changed here are what the rows show once their index is notified.
     */
    private val options = listOf(
        ChooseDefinitionRenderer.DefinitionData(
            R.drawable.icon_paragraph_definition_0, "都没听懂"
        ),
        ChooseDefinitionRenderer.DefinitionData(
            R.drawable.icon_paragraph_definition_1, "零星听懂词汇"
        ),
        ChooseDefinitionRenderer.DefinitionData(
            R.drawable.icon_paragraph_definition_2, "听懂大概意思"
        ),
        ChooseDefinitionRenderer.DefinitionData(
            R.drawable.icon_paragraph_definition_3, "都能听懂，很清楚"
        ),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // A value in the arguments wins; with no arguments the field keeps its current value.
        restoring = arguments?.getBoolean(KEY_RESTORING) ?: restoring
        // The adapter is built here rather than with the view, so it lives as long as the fragment
        // and is reused when the view is recreated.
        adapter = ItemAdapter(requireContext()).apply {
            setOnItemClickListener { index ->
                selectOption(index)
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentParagraphLearnChooseDefinitionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each new view starts the attempt count over, so playClick in the reports counts only
        // this screen's attempts.
        viewModel.resetAttemptCount()
        // Both button areas stay hidden until an option is picked or restored.
        binding.bottomBtns.visibility = View.GONE
        binding.tvStartListen.visibility = View.GONE

        // In night mode both buttons get the same dark fill; in day mode each gets its own light
        // color.
        val color1 =
            if (NightModeUtils.isNightModeActive()) Color.parseColor("#2D2D2D") else Color.parseColor(
                "#F2F3F5"
            )
        val color2 =
            if (NightModeUtils.isNightModeActive()) Color.parseColor("#2D2D2D") else Color.parseColor(
                "#D4F2EC"
            )
        binding.leftBtn.background = WarmGradientBackground(40, color1)
        binding.rightBtn.background = CoolGradientBackground(40, color2)
        binding.rvChoose.layoutManager = LinearLayoutManager(requireContext())
        binding.rvChoose.adapter = adapter
        binding.rvChoose.addItemDecoration(SubtitleFactory(0, 20))
        // With no item animator, the notifyItemChanged calls redraw rows at once with no change
        // animation.
        binding.rvChoose.itemAnimator = null
        adapter.setItems(options.toList())

        binding.tvStartListen.setOnClickListener {
            onStartListenClick()
        }

        binding.rightBtn.setOnClickListener {
            onCheckClick()
        }

        binding.leftBtn.setOnClickListener {
            onCloseClick()
        }


        // Applied only when levelData is 0; t is 1-based, so a stored 3 selects index 2 and sets
        // selectedIndex to 2.
        viewModel.firstChooseLevelData.observe(this.viewLifecycleOwner) { t ->
            if (t != null && !restoring) {
                if (viewModel.levelData.value == 0) {
                    selectedIndex = t - 1
                    options.forEachIndexed { index, data ->
                        val isSelected = (index == t - 1)
                        if (data.selected != isSelected) {
                            data.selected = isSelected
                            adapter.notifyItemChanged(index)
                        }
                    }
                    updateButtons()
                }
            }
        }

        // The same as the first-level observer, but for levelData 1.
        viewModel.secondChooseLevelData.observe(this.viewLifecycleOwner) { t ->
            if (t != null && !restoring) {
                if (viewModel.levelData.value == 1) {
                    selectedIndex = t - 1
                    options.forEachIndexed { index, data ->
                        val isSelected = (index == t - 1)
                        if (data.selected != isSelected) {
                            data.selected = isSelected
                            adapter.notifyItemChanged(index)
                        }
                    }
                    updateButtons()
                }
            }
        }

        viewModel.resetData.observe(this.viewLifecycleOwner, ::onFinishObserved)

        // Mark the option that was chosen in the first round
        if(restoring && viewModel.firstChooseLevelData.value != null) {
            // The stored first-round level is 1-based, so a stored 2 flags the option at index 1
            // with showBefore.
            options[viewModel.firstChooseLevelData.value!!-1].showBefore = true
            adapter.notifyItemChanged(viewModel.firstChooseLevelData.value!!-1)
        }

    }

    /**
     * Only rows whose selected flag really changes are notified, so at most two rows redraw.
     */
    private fun selectOption(index: Int) {
        options.forEachIndexed { i, data ->
            val isSelected = (i == index)
            if (data.selected != isSelected) {
                data.selected = isSelected
                adapter.notifyItemChanged(i)
            }
        }
        // In restoring mode the showAfter marker moves from the old pick to the new one.
        if (restoring) {
            if (selectedIndex != -1) {
                options[selectedIndex].showAfter = false
                adapter.notifyItemChanged(selectedIndex)
            }
            options[index].showAfter = true
            adapter.notifyItemChanged(index)
            // Set before trackResult, which reads selectedIndex to build the reported level.
            selectedIndex = index
            trackResult()
        } else {
            updateButtons()
        }
        // Covers the non-restoring path, which has not yet stored the new index.
        selectedIndex = index
    }

    private fun updateButtons() {
        // Each visibility is written only when it differs from the wanted state.
        if (binding.tvStartListen.visibility == View.GONE) {
            binding.tvStartListen.visibility = View.VISIBLE
        }
        if (binding.bottomBtns.visibility == View.VISIBLE) {
            binding.bottomBtns.visibility = View.GONE
        }
    }

    private fun onFinishObserved(flag: Any?) {
        if (flag != null) {
            // The LiveData is cleared first, so a later observer does not see the same signal and
            // remove a fragment again.
            viewModel.clearResetLiveData()
            viewModel.setEnabled(true)
            parentFragmentManager.commit {
                remove(this@ParagraphChooseFragment)
            }
        }
    }

    /**
     * Reports with a final argument of 1 and tracking position "first", while the close, check and
     * restore paths send 2 and "resultcheck".
     */
    private fun onStartListenClick() {
        // nextSentence is asked for before the level is posted and the practice fragment replaces
        // this one.
        resetDetail()
        viewModel.paragraphData.value?.id?.let {
            viewModel.postUserChooseLevel(it, selectedIndex + 1, 1)
        }
        viewModel.paragraphData.value?.cnTitle?.let {
            ListenTracker.getInstance().trackNoScreenplay(
                lessonTitle = it,
                position = "first",
                comprehension = selectedIndex + 1,
                playClick = viewModel.attemptCountData.value ?: 0
            )
        }
        parentFragmentManager.commit {
            replace(R.id.container_content, ParagraphPracticeFragment())
        }
    }

    /**
     * Sends the same report as onCheckClick, then ends the whole activity.
     */
    private fun onCloseClick() {
        viewModel.paragraphData.value?.id?.let {
            viewModel.postUserChooseLevel(it, selectedIndex + 1, 2)
        }
        viewModel.paragraphData.value?.cnTitle?.let {
            ListenTracker.getInstance().trackNoScreenplay(
                lessonTitle = it,
                position = "resultcheck",
                comprehension = selectedIndex + 1,
                playClick = viewModel.attemptCountData.value ?: 0
            )
        }
        ListenTracker.getInstance().trackParagraphDone()
        requireActivity().finish()
    }

    /**
     * Reports the result but leaves the screen open.
     */
    private fun onCheckClick() {
        viewModel.paragraphData.value?.id?.let {
            viewModel.postUserChooseLevel(it, selectedIndex + 1, 2)
        }
        viewModel.paragraphData.value?.cnTitle?.let {
            ListenTracker.getInstance().trackNoScreenplay(
                lessonTitle = it,
                position = "resultcheck",
                comprehension = selectedIndex + 1,
                playClick = viewModel.attemptCountData.value ?: 0
            )
        }
        ListenTracker.getInstance().trackParagraphDone()
    }

    /**
     * Has the same body as onCheckClick, but is reached from selectOption each time a pick is made
     * in restoring mode.
     */
    private fun trackResult() {
        viewModel.paragraphData.value?.id?.let {
            viewModel.postUserChooseLevel(it, selectedIndex + 1, 2)
        }
        viewModel.paragraphData.value?.cnTitle?.let {
            ListenTracker.getInstance().trackNoScreenplay(
                lessonTitle = it,
                position = "resultcheck",
                comprehension = selectedIndex + 1,
                playClick = viewModel.attemptCountData.value ?: 0
            )
        }
        ListenTracker.getInstance().trackParagraphDone()
    }

    companion object {
        /**
         * The arguments key under which setRestoring stores the flag and onCreate reads it back.
         */
        private const val KEY_RESTORING = "restoring"

        /**
         * restoring is also kept in the arguments, so a fragment the system recreates keeps it.
         */
        fun newInstance(restoring: Boolean): Fragment {
            val fragment = ParagraphChooseFragment()
            fragment.setRestoring(restoring)
            return fragment
        }
    }


    /**
     * Writes a fresh arguments Bundle, which replaces any arguments set before, so it belongs
     * right after construction, as in newInstance.
     */
    private fun setRestoring(enabled: Boolean) {
        this.restoring = enabled
        arguments = Bundle().apply { putBoolean(KEY_RESTORING, enabled) }
    }


}
