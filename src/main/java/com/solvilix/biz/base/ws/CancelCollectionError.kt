/*
 * Handles a failed cancel by putting the word panel into its error state, and ignores the
 * exception.
 */
package com.solvilix.biz.base.ws

import com.solvilix.base.http.exception.RespException

class CancelCollectionError(private val dialog: PgWsDialog) : (RespException?) -> Unit {
    override fun invoke(it: RespException?) {
        dialog.mWordPanel.loadError()
    }
}
