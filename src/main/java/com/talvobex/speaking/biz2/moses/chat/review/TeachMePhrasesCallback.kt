/*
 * Receives a loaded phrase list, hides the loading view, appends one HowToDoData item per phrase
 * to the adapter, then notifies the activity twice.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import android.view.View
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.api.Phrase
import com.talvobex.speaking.biz2.moses.chat.review.board.HowToDoRenderer
import com.talvobex.speaking.databinding.LayoutChatHowToDoBinding
import com.solvilix.ui.cview.rv.ext.ItemAdapter

// 短语加载完成：收起加载态，逐条填充列表
class TeachMePhrasesCallback(
    private val rb: LayoutChatHowToDoBinding,
    private val adapter: ItemAdapter,
    private val runtime: ChatReviewSession,
    private val activity: ChatReviewActivity,
    private val body: ChatHibayApi.TeachMeBody
) : (List<Phrase>) -> Unit {

    override fun invoke(phrases: List<Phrase>) {
        rb.loading.root.visibility = View.GONE
        // Stops the loading animation, which would otherwise keep running on the hidden view.
        rb.loading.loading.clearAnimation()

        // An empty list adds no items but still hides the loading view and notifies the activity.
        // For a chatTypeKey of k, sourceClick becomes "com.talvobex.speaking.k.how".
        phrases.forEach { phrase ->
            adapter.addItem(
                HowToDoRenderer.HowToDoData(
                    runtime,
                    phrase,
                    sourceClick = "com.talvobex.speaking.${activity.chatTypeKey()}.how",
                    traceName = runtime.getTraceName()
                )
            )
        }

        // onPhrasesRendered runs first, then onTeachMeLoaded receives the body captured at
        // construction.
        activity.onPhrasesRendered()
        activity.onTeachMeLoaded(body)
    }
}
