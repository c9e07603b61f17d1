/*
 * Renders one vocabulary level as a selectable list row. LevelData carries the level and a mutable
 * selected flag, and bindItem writes the level name as the title and shows the flag on both the
 * wrapper and the mark.
 */
package com.solvilix.speak.learning.extensive.review.adapter

import android.view.View
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.databinding.ItemExtensiveVocabLevelBinding
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer

class VocabLevelRenderer(binding: ItemExtensiveVocabLevelBinding) :
    ItemRenderer<ItemExtensiveVocabLevelBinding, VocabLevelRenderer.LevelData>(binding) {

    @BindRenderer(VocabLevelRenderer::class)
    data class LevelData(
        val level: ExtensiveApi.VocabLevel,
        var selected: Boolean
    ) : AdapterItem() {
        /**
         * Prints the label Data instead of the class name LevelData.
         */
        override fun toString(): String {
            return "Data(level=$level, selected=$selected)"
        }
    }

    override fun bindItem(data: LevelData) {
        binding.title.text = data.level.name
        binding.titleWrapper.isSelected = data.selected
        binding.mark.visibility = if (data.selected) View.VISIBLE else View.GONE
    }

}
