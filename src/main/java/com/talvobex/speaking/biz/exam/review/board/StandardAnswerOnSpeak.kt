/*
 * Speaks a message's content through the board's speakText, with an audio request built from the
 * audio URL given at construction rather than from the message.
 */
package com.talvobex.speaking.biz.exam.review.board

import audio.AudioRequest
import com.talvobex.speaking.biz.exam.api.ExamApi

internal class StandardAnswerOnSpeak(
    private val impl: ReviewMessageBoardImpl,
    private val audio: ExamApi.AudioUrl
) : (LhsMessageRenderer.MessageData) -> Unit {
    override fun invoke(data: LhsMessageRenderer.MessageData) {
        val text = data.content
        ReviewMessageBoardImpl.speakText(this.impl, text, AudioRequest.AudioRequestBuilder().url(this.audio.audioUrl).build())
    }
}
