/*
 * Builds a teach-me request body from the session id and the scene id of the initialized chat.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi

object CreateConfigurationTeachMeBody : (ChatReviewSession) -> ChatHibayApi.TeachMeBody {
    override fun invoke(session: ChatReviewSession): ChatHibayApi.TeachMeBody {
        return ChatHibayApi.TeachMeBody(session.sessionId, session.chatInitResp.scene.id)
    }
}
