/*
 * Returns the chat turn count carried in this session's chat init response.
 */
package com.talvobex.speaking.biz2.moses.chat.review

object CreateConfigurationTurnCount : (ChatReviewSession) -> Int {
    override fun invoke(session: ChatReviewSession): Int {
        return session.chatInitResp.processChatTurnCount
    }
}
