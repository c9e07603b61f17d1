/*
 * Turns a review session into a TeachMeBody request that carries only the session's scene name,
 * exposed as a one-argument function object.
 */
package com.talvobex.speaking.biz2.moses.chat.review.board

import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewSession

internal object TeachMeBodyFactory : Function1<ChatReviewSession, ChatHibayApi.TeachMeBody> {
    override fun invoke(
        runtime: ChatReviewSession
    ): ChatHibayApi.TeachMeBody {
        return ChatHibayApi.TeachMeBody(runtime.sceneName)
    }
}
