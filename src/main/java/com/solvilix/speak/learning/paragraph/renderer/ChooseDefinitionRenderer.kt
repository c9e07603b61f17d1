/*
 * Binds one choosable definition row. The border colour marks whether it is selected, the icon and
 * text come from DefinitionData, and showBefore and showAfter choose which of the two labels is
 * visible. The data fields are mutable, so the same item can be changed and bound again.
 */
package com.solvilix.speak.learning.paragraph.renderer

import android.graphics.Color
import android.view.View.GONE
import android.view.View.VISIBLE
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.speak.databinding.ItemDefinitionChooseBinding
import com.solvilix.speak.learning.paragraph.renderer.ChooseDefinitionRenderer.DefinitionData
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer

class ChooseDefinitionRenderer(binding: ItemDefinitionChooseBinding) : ItemRenderer<ItemDefinitionChooseBinding, DefinitionData>(binding) {
    /**
     * Lazy, so night mode is read once per renderer, on the first unselected bind. Later mode
     * changes do not alter this colour for that renderer.
     */
    private val unSelectedColor by lazy { if (NightModeUtils.isNightModeActive()) Color.TRANSPARENT else Color.parseColor("#F2F3F5") }
    override fun bindItem(data: DefinitionData) {
        if (data.selected) {
            binding.containerRoot.setBorderColor(Color.parseColor("#28BEA0"))
        } else {
            binding.containerRoot.setBorderColor(unSelectedColor)
        }
        binding.ivDefinitionIcon.setImageResource(data.resId)
        binding.tvDefinition.text = data.definition
        // If both flags are true, the showAfter block runs second and wins: tvAfter is visible and
        // tvBefore is gone.
        if (data.showBefore) {
            binding.tvBefore.visibility = VISIBLE
            binding.tvAfter.visibility = GONE
        }
        if (data.showAfter) {
            binding.tvBefore.visibility = GONE
            binding.tvAfter.visibility = VISIBLE
        }
        // Each branch sets both views, because a reused row keeps the visibility from its previous
        // item. Without this block, a row with neither flag would show stale labels.
        if (data.showAfter.not() && data.showBefore.not()) {
            binding.tvBefore.visibility = GONE
            binding.tvAfter.visibility = GONE
        }
    }


    /**
     * selected, showBefore and showAfter default to false, so a new item gets the unselected
     * border with both labels hidden.
     */
    @BindRenderer(ChooseDefinitionRenderer::class)
    class DefinitionData(val resId: Int, val definition: String, var selected: Boolean = false, var showBefore: Boolean = false, var showAfter: Boolean = false) : AdapterItem()
}
