/*
 * On any Throwable, sets the loading row's state code to 2 and redraws only that row; the error
 * itself is not used.
 */
package com.talvobex.speaking.biz.exam.review.board

internal class ReviewErrorListener(private val loading: LhsLoadingRenderer.LhsLoadingData,
                                   private val impl: ReviewMessageBoardImpl):(Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        loading.stateCode = 2
        ReviewMessageBoardImpl.messageList(impl).refreshItem(loading)
    }
}
