/*
 * Appends a received reply to the session history under the "assistant" role, which is the same
 * history CreateConfigurationReplyBody reads.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi

object CreateConfigurationReplyHandler : (ChatReviewSession, ChatHibayApi.GetReplyResp) -> Unit {
    override fun invoke(session: ChatReviewSession, reply: ChatHibayApi.GetReplyResp) {
        val msgInfo = ChatHibayApi.MessageInfo(reply.content, "assistant")
        session.contextNumHolder.addMessage(msgInfo)
    }
}
