package com.solvilix.biz.base.download.components.download

import android.widget.ImageView
import com.solvilix.biz.base.download.components.download.model.VModelDownload
import com.solvilix.base.http.Model

class ComponentDownload {
    /**
     * Read by index from the bind, click and check lambdas. An out-of-range index throws there.
     */
    internal val items: MutableList<Model> = mutableListOf()

    /**
     * Each listener is optional. While it is null, the lambdas skip the notification. Ids passed
     * to it are downloadId strings.
     */
    internal var onSelectionChangedListener: ((String, Boolean) -> Unit)? = null

    internal var onBatchDownloadListener: ((List<String>) -> Unit)? = null

    internal var onItemClickListener: ((String) -> Unit)? = null

    internal var onItemDownloadListener: ((String) -> Unit)? = null

    internal fun notifyItemsChanged(items: List<Model>): Unit = throw NullPointerException()

    internal fun filterDownloadItems(items: List<Model>): List<String> = throw NullPointerException()

    internal fun bindItemView(view: ImageView, item: VModelDownload): Unit = throw NullPointerException()
}
