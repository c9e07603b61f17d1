package com.solvilix.biz.base.download.components.download

import android.widget.ImageView
import app.prefs.AppPrefs
import app.prefs.SettingsBase

class ComponentDownload {
    /**
     * Read by index from the bind, click and check lambdas. An out-of-range index throws there.
     */
    internal val items: MutableList<SettingsBase> = mutableListOf()

    /**
     * Each listener is optional. While it is null, the lambdas skip the notification. Ids passed
     * to it are baseUrl strings.
     */
    internal var onSelectionChangedListener: ((String, Boolean) -> Unit)? = null

    internal var onBatchDownloadListener: ((List<String>) -> Unit)? = null

    internal var onItemClickListener: ((String) -> Unit)? = null

    internal var onItemDownloadListener: ((String) -> Unit)? = null

    internal fun notifyItemsChanged(items: List<SettingsBase>): Unit = throw NullPointerException()

    internal fun filterDownloadItems(items: List<SettingsBase>): List<String> = throw NullPointerException()

    internal fun bindItemView(view: ImageView, item: AppPrefs): Unit = throw NullPointerException()
}
