/*
 * Forwards an item id straight to the helper's pause call.
 */
package com.solvilix.biz.base.download

internal class DownloadHelperPauseLambda(private val helper: DownloadHelper) : (String) -> Unit {
    override fun invoke(itemId: String) = helper.pauseDownload(itemId)
}
