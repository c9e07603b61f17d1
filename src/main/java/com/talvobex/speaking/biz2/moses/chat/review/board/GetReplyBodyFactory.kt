/*
 * Turns a review session into a GetReplyBody request carrying only the session's scene name. It is
 * typed as a function of the session and a loading token.
 */
package com.talvobex.speaking.biz2.moses.chat.review.board

import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewSession

internal object GetReplyBodyFactory : Function2<ChatReviewSession, BoardToken.LoadingToken, ChatHibayApi.GetReplyBody> {
    override fun invoke(
        runtime: ChatReviewSession,
        args: BoardToken.LoadingToken,
    ): ChatHibayApi.GetReplyBody {
        return ChatHibayApi.GetReplyBody(runtime.sceneName)
    }
}
