/*
 * Predicate whose result ignores its argument and depends only on the captured item. When the
 * fragment is resumed and that item is selected, it reports the item to handleSelectionResult and
 * returns true.
 */
package com.solvilix.speak.learning.daily

import com.solvilix.speak.learning.daily.renderer.DailySpeakItemRenderer.DailySpeakItemData

internal class ItemSelectionPredicate(
    private val fragment: DailySpeakFragment,
    private val data: DailySpeakItemData
) :
    (DailySpeakItemData) -> Boolean {
    override fun invoke(it: DailySpeakItemData): Boolean {
        return if (fragment.isResumed && data.isSelected) {
            fragment.handleSelectionResult(data)
            true
        } else {
            false
        }
    }
}
