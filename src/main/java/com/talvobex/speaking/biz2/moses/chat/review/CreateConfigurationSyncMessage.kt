/*
 * Records the user's text in the session history under the "user" role, then builds the sync
 * message for it, taking the duration from the loading token's message.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardTypes

object CreateConfigurationSyncMessage : (ChatReviewSession, ReviewBoardTypes.LoadingToken, String) -> ChatHibayApi.SyncMessage {
    override fun invoke(session: ChatReviewSession, token: ReviewBoardTypes.LoadingToken, text: String): ChatHibayApi.SyncMessage {
        val userMsg = ChatHibayApi.MessageInfo(text, "user")
        session.contextNumHolder.addMessage(userMsg)
        // This throws if the token carries no message, and by that point the history has already
        // been updated.
        val msg = token.msg!!
        val sessionId = session.sessionId
        val scene = session.chatInitResp.scene
        return ChatHibayApi.SyncMessage(scene.id, sessionId, 0, 0, msg.durationSec, text, "user")
    }
}
