/*
 * Stores a received score in the score item and redraws it, then hands the message, its answer
 * cookie and the score to the board's applyScore.
 */
package com.talvobex.speaking.biz.exam.review.board

import com.talvobex.speaking.biz.exam.api.ExamApi

internal class RenderScoreOnSuccess(
    private val scoreData: ScoreRenderer.ScoreData,
    private val impl: ReviewMessageBoardImpl,
    private val msg: RhsMessageRenderer.RhsMessage,
    private val cookie: ExamApi.AnswerCookie
) : (ExamApi.Score) -> Unit {
    override fun invoke(s: ExamApi.Score) {
        this.scoreData.setScore(s)
        ReviewMessageBoardImpl.messageList(this.impl).refreshItem(this.scoreData)
        ReviewMessageBoardImpl.applyScore(this.impl, this.msg, this.cookie, s)
    }
}
