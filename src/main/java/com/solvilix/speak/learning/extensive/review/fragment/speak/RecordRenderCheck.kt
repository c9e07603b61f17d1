/*
 * A predicate that hands the captured item to the fragment for an update when the fragment is
 * resumed and that item is selected.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak

import com.solvilix.speak.learning.extensive.review.fragment.speak.renderer.SpeakItemRendererV2

internal class RecordRenderCheck(
    private val fragment: ExtensiveSpeakFragmentV3,
    private val data: SpeakItemRendererV2.SpeakItemData
) : ((SpeakItemRendererV2.SpeakItemData) -> Boolean) {
    /**
     * The argument is ignored, because the check uses the data captured at construction. A return
     * of true means the update ran.
     */
    override fun invoke(it: SpeakItemRendererV2.SpeakItemData): Boolean {
        return if (fragment.isResumed && data.selected) {
            fragment.onItemUpdated(data)
            true
        } else {
            false
        }
    }
}
