/*
 * Grammar-check error handler that marks the message INVALID and redraws it, then sets the loading
 * item to state code 2 and shows it.
 */
package com.talvobex.speaking.biz.exam.review.board

import com.talvobex.speaking.biz.exam.api.ExamApi

internal class GrammarCheckOnError(
    private val msg: RhsMessageRenderer.RhsMessage,
    private val loading: LhsLoadingRenderer.LhsLoadingData,
    private val impl: ReviewMessageBoardImpl
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        msg.grammarResult = ExamApi.GrammarCheckResult.INVALID
        msg.invalidate()
        loading.stateCode = 2
        // A non-negative index means the loading item is already listed, so it is only redrawn in
        // place rather than inserted again.
        if (ReviewMessageBoardImpl.messageList(impl).indexOfItem(loading) >= 0) {
            loading.invalidate()
        } else {
            // Show the loading item right below the checked message
            ReviewMessageBoardImpl.messageList(impl).insertItem(
                ReviewMessageBoardImpl.messageList(impl).indexOfItem(msg) + 1,
                loading
            )
        }
    }
}
