/*
 * Fills a ChatPurchaseDialog's binding with a fixed Chinese title and subtitle and hides the
 * feature list; the dialog argument itself is left unused.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import androidx.core.view.isVisible
import com.talvobex.speaking.databinding.DialogChatPurchaseBinding
import dialog.ChatPurchaseDialog

object ChallengePurchaseBinder : (ChatPurchaseDialog, DialogChatPurchaseBinding) -> Unit {
    override fun invoke(dialog: ChatPurchaseDialog, binding: DialogChatPurchaseBinding) {
        binding.tvTitle.text = "试用结束"
        binding.tvSubtitle.text = "感觉学得不错？开通会员可无限畅学，让口语进步更快一步"
        binding.llFeatures.isVisible = false
    }
}
