package com.solvilix.biz.base.download.components.download

import app.prefs.AppPrefs

internal class ComponentDownloadItemClickLambda(private val component: ComponentDownload) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The index must be in range. Only AppPrefs entries report a click, keyed by baseUrl.
        val prefs = component.items[index]
        if (prefs is AppPrefs) component.onItemClickListener?.invoke(prefs.baseUrl)
    }
}
