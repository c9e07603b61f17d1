/*
 * Error handler that ignores the throwable, sets the loading item's state code to 2 and redraws
 * that item in the message list.
 */
package com.talvobex.speaking.biz.exam.review.board

internal class FetchAnswerCookieOnError(
    private val loading: LhsLoadingRenderer.LhsLoadingData,
    private val impl: ReviewMessageBoardImpl
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        this.loading.stateCode = 2
        ReviewMessageBoardImpl.messageList(this.impl).refreshItem(this.loading)
    }
}
