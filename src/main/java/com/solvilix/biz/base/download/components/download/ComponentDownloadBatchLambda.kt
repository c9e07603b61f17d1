/*
 * Notifies the component of one run of items, then reports the download ids filtered from that
 * run.
 */
package com.solvilix.biz.base.download.components.download

import com.solvilix.base.http.Model

internal class ComponentDownloadBatchLambda(private val component: ComponentDownload, private val thisRun: List<Model>) : () -> Unit {
    override fun invoke() {
        component.notifyItemsChanged(thisRun)
        // When no batch listener is set, the filtering call is skipped entirely.
        component.onBatchDownloadListener?.invoke(component.filterDownloadItems(thisRun))
    }
}
