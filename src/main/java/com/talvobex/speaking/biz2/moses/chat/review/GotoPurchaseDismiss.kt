/*
 * Closes the given purchase dialog wherever a ChatPurchaseDialog callback is expected.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import dialog.ChatPurchaseDialog

internal object GotoPurchaseDismiss : (ChatPurchaseDialog) -> Unit {
    override fun invoke(it: ChatPurchaseDialog) {
        it.dismiss()
    }
}
