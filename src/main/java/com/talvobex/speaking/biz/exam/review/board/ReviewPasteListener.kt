/*
 * Forwards the text of a message row to the board's pasteText whenever that row fires its paste
 * action.
 */
package com.talvobex.speaking.biz.exam.review.board

/**
 * Desc:
 * 文本填充监听
 *
 */
internal class ReviewPasteListener(private val impl: ReviewMessageBoardImpl) : (LhsMessageRenderer.MessageData) -> Unit {
    override fun invoke(messageData: LhsMessageRenderer.MessageData) {
        ReviewMessageBoardImpl.pasteText(impl, messageData.content)
    }
}
