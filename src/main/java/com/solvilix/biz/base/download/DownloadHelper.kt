/*
 * Supplies the download manager and the id-based lookups that the helper lambdas in this package
 * call.
 */
package com.solvilix.biz.base.download

import com.solvilix.biz.base.download.components.download.model.VModelDownload

class DownloadHelper {
    /**
     * Must be assigned before any lambda reads it, or access throws.
     */
    internal lateinit var mDownloadManager: DownloadManager

    internal fun findDownload(itemId: String): VModelDownload? = throw NullPointerException()

    internal fun pauseDownload(itemId: String): Unit = throw NullPointerException()

    companion object
}
