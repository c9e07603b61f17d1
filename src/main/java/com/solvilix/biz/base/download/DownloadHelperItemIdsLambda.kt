/*
 * Callback for a list of item ids that reads the helper's download manager.
 */
package com.solvilix.biz.base.download

internal class DownloadHelperItemIdsLambda(private val helper: DownloadHelper) : (List<String>) -> Unit {
    override fun invoke(itemIds: List<String>) {
        helper.mDownloadManager
        throw NullPointerException()
    }
}
