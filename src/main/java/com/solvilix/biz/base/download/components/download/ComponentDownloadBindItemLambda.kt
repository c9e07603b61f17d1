package com.solvilix.biz.base.download.components.download

import android.widget.ImageView
import app.prefs.AppPrefs

internal class ComponentDownloadBindItemLambda(private val component: ComponentDownload) : (ImageView, Int) -> Unit {
    override fun invoke(targetView: ImageView, index: Int) {
        // The index must be within items or this throws. Entries that are not AppPrefs are neither
        // bound nor reported.
        val prefs = component.items[index]
        if (prefs is AppPrefs) {
            component.bindItemView(targetView, prefs)
            // The download listener receives the item's baseUrl as its id.
            component.onItemDownloadListener?.invoke(prefs.baseUrl)
        }
    }
}
