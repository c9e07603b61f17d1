package com.solvilix.biz.base.download.components.download

import com.solvilix.biz.base.download.components.download.model.VModelDownload

internal class ComponentDownloadItemClickLambda(private val component: ComponentDownload) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The index must be in range. Only VModelDownload entries report a click, keyed by downloadId.
        val prefs = component.items[index]
        if (prefs is VModelDownload) component.onItemClickListener?.invoke(prefs.downloadId)
    }
}
