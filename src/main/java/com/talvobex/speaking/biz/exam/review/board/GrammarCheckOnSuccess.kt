/*
 * Applies a grammar-check result to the message, expands its advice and redraws it, then refreshes
 * the paired loading item in the message list.
 */
package com.talvobex.speaking.biz.exam.review.board

import com.talvobex.speaking.biz.exam.api.ExamApi

internal class GrammarCheckOnSuccess(
    private val msg: RhsMessageRenderer.RhsMessage,
    private val impl: ReviewMessageBoardImpl,
    private val loading: LhsLoadingRenderer.LhsLoadingData
) : (ExamApi.GrammarCheckResult) -> Unit {
    override fun invoke(checkResult: ExamApi.GrammarCheckResult) {
        msg.grammarResult = checkResult
        msg.adviceExpanded = true
        msg.invalidate()
        ReviewMessageBoardImpl.messageList(impl).refreshItem(loading)
    }
}
