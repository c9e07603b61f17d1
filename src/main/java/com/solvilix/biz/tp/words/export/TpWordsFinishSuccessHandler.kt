/*
 * Success callback for finishing a words plan: it dismisses the BizActivity's progress dialog,
 * then opens CetWordsFinishActivity with the brief when glossaryCount is above zero, and otherwise
 * opens CetWordsActivity again for the same planId.
 */
package com.solvilix.biz.tp.words.export

import android.content.Context
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.tp.words.cet.finish.CetWordsFinishActivity
import com.solvilix.biz.tp.words.cet.main.CetWordsActivity
import com.solvilix.biz.tp.words.common.api.cet.model.WordBrief

internal class TpWordsFinishSuccessHandler(
    private val context: Context,
    private val planId: String,
) : (WordBrief) -> Unit {
    override fun invoke(wordsBrief: WordBrief) {
        (context as BizActivity).dismissProgressDialog()
        if (wordsBrief.glossaryCount > 0) {
            context.startActivity(CetWordsFinishActivity.createIntent(context, planId, wordsBrief))
        } else {
            context.startActivity(CetWordsActivity.createIntent(context, planId))
        }
    }
}
