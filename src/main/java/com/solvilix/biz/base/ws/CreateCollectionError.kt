/*
 * Handles a failed create by putting the word panel into its error state, and ignores the
 * exception, which may be null.
 */
package com.solvilix.biz.base.ws

import com.solvilix.base.http.exception.RespException

class CreateCollectionError(private val dialog: PgWsDialog) : (RespException?) -> Unit {
    override fun invoke(exception: RespException?) {
        dialog.mWordPanel.loadError()
    }
}
