/*
 * Applies a fetched vocabulary to the dialog: it stores the vocabulary, sets the favourite status
 * and ids, hides the error view and shows the content, then calls onDetailLoaded.
 */
package com.solvilix.biz.base.ws

import com.solvilix.biz.base.ktx.hide
import com.solvilix.biz.base.ws.api.pg.model.FavorStatus
import com.solvilix.biz.base.ws.api.pg.model.PgVocabulary

class FetchVocabDetailSuccess(private val dialog: PgWsDialog) : (PgVocabulary) -> Unit {
    override fun invoke(it: PgVocabulary) {
        dialog.mVocabulary = it

        // Only favorite == 1 counts as ALREADY, and 0 or any other value gives NONE.
        dialog.mFavorStatus = if (it.favorite == 1) FavorStatus.ALREADY else FavorStatus.NONE
        dialog.mWsParam.param.wordId = it.id
        dialog.mWsParam.param.vocabId = it.id

        dialog.mBinding.containerError.root.hide()

        dialog.mBinding.indicator.showContent()
        dialog.onDetailLoaded()
    }
}
