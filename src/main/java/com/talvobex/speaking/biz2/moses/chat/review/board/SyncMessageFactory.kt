/*
 * Builds a SyncMessage from the session's scene name, the loading token's message source and the
 * given text, with role "user" and two zero longs. token.msg must be non-null, or the !! throws a
 * NullPointerException.
 */
package com.talvobex.speaking.biz2.moses.chat.review.board

import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewSession

internal object SyncMessageFactory : Function3<ChatReviewSession, BoardToken.LoadingToken, String, ChatHibayApi.SyncMessage> {
    override fun invoke(
        runtime: ChatReviewSession,
        token: BoardToken.LoadingToken,
        text: String
    ): ChatHibayApi.SyncMessage {
        return ChatHibayApi.SyncMessage(
            "aaaaa",
            runtime.sceneName,
            0L,
            0L,
            token.msg!!.source,
            text,
            "user",
        )
    }
}
