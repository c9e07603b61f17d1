/*
 * Passes a failed detail fetch, including a null exception, unchanged to the dialog's handleError.
 */
package com.solvilix.biz.base.ws

import com.solvilix.base.http.exception.RespException

class FetchVocabDetailError(private val dialog: PgWsDialog) : (RespException?) -> Unit {
    override fun invoke(it: RespException?) {
        dialog.handleError(it)
    }
}
