/*
 * Applies a checkbox state to the item at an index and reports the change by downloadId.
 */
package com.solvilix.biz.base.download.components.download

import com.solvilix.biz.base.download.components.download.model.VModelDownload

internal class ComponentDownloadCheckLambda(private val component: ComponentDownload) : (Boolean, Int) -> Unit {
    override fun invoke(selected: Boolean, index: Int) {
        // The index must lie within items or this throws.
        val prefs = component.items[index]
        if (prefs is VModelDownload) {
            prefs.isSelected = selected
            // Items that are not VModelDownload neither change nor notify.
            component.onSelectionChangedListener?.invoke(prefs.downloadId, selected)
        }
    }
}
