package com.solvilix.biz.base.download.components.download

import app.prefs.AppPrefs

internal class ComponentDownloadCheckLambda(private val component: ComponentDownload) : (Boolean, Int) -> Unit {
    override fun invoke(selected: Boolean, index: Int) {
        val prefs = component.items[index]
        if (prefs is AppPrefs) {
            // The flag is stored on the item before the listener runs, so the listener sees the
            // new state.
            prefs.dirty = selected
            component.onSelectionChangedListener?.invoke(prefs.baseUrl, selected)
        }
    }
}
