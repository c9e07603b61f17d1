/*
 * Plays a message row using the audio URL captured at construction; each call builds a fresh
 * AudioRequest and passes it to speakText with the row's content.
 */
package com.talvobex.speaking.biz.exam.review.board

import audio.AudioRequest

internal class ReviewSpeakListener(private val impl: ReviewMessageBoardImpl, private val audio: String) :
    (LhsMessageRenderer.MessageData) -> Unit {
    override fun invoke(messageData: LhsMessageRenderer.MessageData) {
        val request = AudioRequest.AudioRequestBuilder().url(audio).build()
        ReviewMessageBoardImpl.speakText(impl, messageData.content, request)
    }
}
