/*
 * Applies a selection flag to the download found by id.
 */
package com.solvilix.biz.base.download

internal class DownloadHelperSelectionLambda(private val helper: DownloadHelper) : (String, Boolean) -> Unit {
    override fun invoke(itemId: String, selected: Boolean) {
        // An unmatched id yields null, so nothing is changed.
        helper.findDownload(itemId)?.isSelected = selected
    }
}
