/*
 * Renders the end-of-chat row, whose text states the number of finished turns. Tapping the report
 * button logs two tracking events and posts GoToReportEvent on the event bus.
 */
package com.talvobex.speaking.biz2.moses.msg

import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewSession
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewTracker
import com.talvobex.speaking.databinding.ItemChatFinishAndReportBinding
import com.talvobex.speaking.utils.SpanBuilder
import com.talvobex.speaking.utils.StringResUtils
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import event.bus.BusUtils
import events.GoToReportEvent
import app.res2.StringIds

class TaskFinishedAndReportRenderer(binding: ItemChatFinishAndReportBinding) :
    ItemRenderer<ItemChatFinishAndReportBinding, TaskFinishedAndReportRenderer.TaskFinishedData>(
        binding
    ) {
    override fun bindItem(item: TaskFinishedData) {
        binding!!.tvContent.text = item.text
        // Tracks the click first and then the report view, with the user's VIP flag and the chat
        // scene, before posting the event.
        binding!!.tvGoToReport.setOnClickListener { v ->
            ChatReviewTracker.trackChatMessageClick(item.runtime, "查看报告")
            ChatReviewTracker.trackReportView(item.runtime.userProfile.isVip, item.runtime.chatInitResp.scene)
            BusUtils.post(GoToReportEvent())
        }
    }

    @BindRenderer(TaskFinishedAndReportRenderer::class)
    class TaskFinishedData(val runtime: ChatReviewSession, turn: Int) : AdapterItem() {
        /**
         * Built once in the constructor: the literal "{placeholder}" in the string resource is
         * replaced case-sensitively by the turn number, so a turn of 5 puts 5 there.
         */
        val text: CharSequence =
            SpanBuilder(
                StringResUtils.getString(StringIds.awesome_finish_chat_turn).replace(
                    "{placeholder}", turn.toString(), false
                )
            ).build()
    }
}
