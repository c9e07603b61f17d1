/*
 * A bottom sheet that shows vocabulary levels in a four-column grid, with a NO_MARK entry appended
 * last. Each level is wrapped in VocabLevelRenderer.LevelData, carrying a selected flag that is
 * true for the level equal to selectedLevel. A null selectedLevel selects NO_MARK. A click either
 * clears the mark or picks a level. Either way, one item is left selected, the adapter is
 * refreshed, the choice is tracked and posted as a VocabLevelEvent on BusUtils, and the optional
 * listener is notified. The listener is set through setListener, and without one only the callback
 * is skipped.
 */
package com.solvilix.speak.learning.extensive.review.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.listen.tracking.ListenTracker
import com.solvilix.speak.R
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.api.ExtensiveApi.VocabLevel
import com.solvilix.speak.databinding.LayoutExtensiveVocabLevelsBinding
import com.solvilix.speak.learning.extensive.review.adapter.VocabLevelRenderer
import com.solvilix.speak.learning.extensive.review.event.VocabLevelEvent
import com.solvilix.speak.misc.cview.BaseBottomDialog
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import event.bus.BusUtils
import adapter.ListItem

class VocabLevelsDialog(
    private val context: Context,
    private val selectedLevel: ExtensiveApi.VocabLevel?,
    private val levels: List<ExtensiveApi.VocabLevel>
) : BaseBottomDialog() {

    private lateinit var binding: LayoutExtensiveVocabLevelsBinding

    private val adapter: ItemAdapter by lazy { ItemAdapter(context) }
    private val layoutManager: GridLayoutManager by lazy { GridLayoutManager(context, 4) }

    /**
     * Stays null unless setListener is called; clicks still track and post events without it.
     */
    private var listener: VocabLevelListener? = null

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_extensive_vocab_levels
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initViews(rootView: View) {
        binding = LayoutExtensiveVocabLevelsBinding.bind(rootView)
        binding.rvVocabLevels.layoutManager = layoutManager
        binding.rvVocabLevels.adapter = adapter

        // Equality with selectedLevel uses ==, so at most the matching entries start selected.
        val newLevels = mutableListOf<ListItem>()
        levels.forEach {
            newLevels.add(VocabLevelRenderer.LevelData(it, selectedLevel == it))
        }
        // NO_MARK must stay last, because onLevelClick selects items.last() when clearing.
        newLevels.add(VocabLevelRenderer.LevelData(VocabLevel.NO_MARK, selectedLevel == null))

        adapter.setItems(newLevels)
        adapter.setOnItemClickListener {
            onLevelClick(it)
        }

        if (selectedLevel == null) {
            // Opening with no level records the same "空" mark as a clear.
            ListenTracker.getInstance().trackWordsMark("空")
        }
    }


    private fun onLevelClick(position: Int) {
        // The cast holds because initViews fills the list only with VocabLevelRenderer.LevelData.
        val data = adapter.items[position] as VocabLevelRenderer.LevelData
        // Tapping the selected level again clears it; for example, with [A, B] and B selected,
        // tapping B selects NO_MARK at index 2 and posts VocabLevelEvent(null).
        if (data.level == VocabLevel.NO_MARK || data.selected) {
            adapter.items.forEach {
                (it as VocabLevelRenderer.LevelData).let {
                    it.selected = false
                }
            }
            (adapter.items.last() as VocabLevelRenderer.LevelData).let {
                it.selected = true
            }
            adapter.refreshAll()
            ListenTracker.getInstance().trackWordsMark("空")
            // Subscribers on the bus are notified before the listener; null means no level.
            BusUtils.post(VocabLevelEvent(null))
            listener?.onLevelCleared()
        } else {
            // This resets every flag, so exactly one item is selected after the click.
            adapter.items.forEach {
                (it as VocabLevelRenderer.LevelData).let {
                    it.selected = false
                }
            }
            data.let {
                it.selected = true
            }
            adapter.refreshAll()
            // The level's enum name is tracked, unlike the fixed "空" used when clearing.
            ListenTracker.getInstance().trackWordsMark(data.level.name)
            BusUtils.post(VocabLevelEvent(data.level))
            listener?.onLevelSelected(data.level)
        }
    }

    fun setListener(listener: VocabLevelListener) {
        this.listener = listener
    }

    /**
     * Callers implement this to receive the choice directly, alongside the VocabLevelEvent posted
     * on BusUtils.
     */
    interface VocabLevelListener {
        fun onLevelSelected(level: VocabLevel)
        fun onLevelCleared()
    }
}
