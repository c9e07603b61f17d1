/*
 * On a successful create, moves the dialog's favourite status to its next state and shows it on
 * the word panel.
 */
package com.solvilix.biz.base.ws

import com.google.gson.JsonElement
import com.solvilix.biz.base.ws.api.pg.model.FavorStatus

class CreateCollectionSuccess(private val dialog: PgWsDialog) : (JsonElement) -> Unit {
    override fun invoke(it: JsonElement) {
        // NONE becomes FAVORED, ALREADY (set at load when favorite == 1) becomes FAVORED_AGAIN,
        // and any other state becomes FAVORED.
        dialog.mFavorStatus=when(dialog.mFavorStatus){
            FavorStatus.NONE->FavorStatus.FAVORED
            FavorStatus.ALREADY->FavorStatus.FAVORED_AGAIN
            else->FavorStatus.FAVORED
        }
        dialog.mWordPanel.setFavorStatus(dialog.mFavorStatus,true)
    }
}
