/*
 * Passes a message's content text to the board's pasteText; no other field of the message data is
 * used.
 */
package com.talvobex.speaking.biz.exam.review.board

internal class StandardAnswerOnPaste(
    private val impl: ReviewMessageBoardImpl
) : (LhsMessageRenderer.MessageData) -> Unit {
    override fun invoke(data: LhsMessageRenderer.MessageData) {
        ReviewMessageBoardImpl.pasteText(this.impl, data.content)
    }
}
