/*
 * Error handler that ignores the throwable, marks the score item for retry and redraws it in the
 * message list.
 */
package com.talvobex.speaking.biz.exam.review.board

internal class RenderScoreOnError(
    private val scoreData: ScoreRenderer.ScoreData,
    private val impl: ReviewMessageBoardImpl
) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        this.scoreData.markRetry()
        ReviewMessageBoardImpl.messageList(this.impl).refreshItem(this.scoreData)
    }
}
