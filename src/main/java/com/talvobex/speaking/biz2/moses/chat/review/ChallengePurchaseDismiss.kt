/*
 * Function object that only closes the ChatPurchaseDialog passed to it.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import dialog.ChatPurchaseDialog

object ChallengePurchaseDismiss : (ChatPurchaseDialog) -> Unit {
    override fun invoke(dialog: ChatPurchaseDialog) {
        dialog.dismiss()
    }
}
