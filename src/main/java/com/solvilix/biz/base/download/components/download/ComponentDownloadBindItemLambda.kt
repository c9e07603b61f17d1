package com.solvilix.biz.base.download.components.download

import android.widget.ImageView
import com.solvilix.biz.base.download.components.download.model.VModelDownload

internal class ComponentDownloadBindItemLambda(private val component: ComponentDownload) : (ImageView, Int) -> Unit {
    override fun invoke(targetView: ImageView, index: Int) {
        // The index must be within items or this throws. Entries that are not VModelDownload are neither
        // bound nor reported.
        val prefs = component.items[index]
        if (prefs is VModelDownload) {
            component.bindItemView(targetView, prefs)
            // The download listener receives the item's downloadId as its id.
            component.onItemDownloadListener?.invoke(prefs.downloadId)
        }
    }
}
