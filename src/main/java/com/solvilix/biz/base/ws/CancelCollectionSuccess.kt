/*
 * After a successful cancel, resets the word panel to FavorStatus.NONE with false as the second
 * argument, and leaves the response body unused.
 */
package com.solvilix.biz.base.ws

import com.google.gson.JsonElement
import com.solvilix.biz.base.ws.api.pg.model.FavorStatus

class CancelCollectionSuccess(private val dialog: PgWsDialog) : (JsonElement) -> Unit {
    override fun invoke(element: JsonElement) {
        dialog.mWordPanel.setFavorStatus(FavorStatus.NONE, false)
    }
}
