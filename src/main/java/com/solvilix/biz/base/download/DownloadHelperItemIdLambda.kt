/*
 * Callback for a single item id that first reads the helper's download manager.
 */
package com.solvilix.biz.base.download

internal class DownloadHelperItemIdLambda(private val helper: DownloadHelper) : (String) -> Unit {
    override fun invoke(itemId: String) {
        helper.mDownloadManager
        throw NullPointerException()
    }
}
