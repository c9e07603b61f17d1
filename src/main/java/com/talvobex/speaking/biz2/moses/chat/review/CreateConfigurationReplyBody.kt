/*
 * Builds the body for requesting a reply from three parts: the session id, the message history
 * collected in contextNumHolder, and the scene id.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardTypes

object CreateConfigurationReplyBody : (ChatReviewSession, ReviewBoardTypes.LoadingToken) -> ChatHibayApi.GetReplyBody {
    override fun invoke(session: ChatReviewSession, token: ReviewBoardTypes.LoadingToken): ChatHibayApi.GetReplyBody {
        val messages = session.contextNumHolder.getMessages()
        return ChatHibayApi.GetReplyBody(session.sessionId, messages, session.chatInitResp.scene.id)
    }
}
