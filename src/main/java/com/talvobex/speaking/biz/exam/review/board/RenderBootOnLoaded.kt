/*
 * Ignores the loading item it receives and hands the onFinished callback to the board's
 * finishBoot.
 */
package com.talvobex.speaking.biz.exam.review.board

internal class RenderBootOnLoaded(
    private val impl: ReviewMessageBoardImpl,
    private val onFinished: () -> Unit
) : (LhsLoadingRenderer.LhsLoadingData) -> Unit {
    override fun invoke(loading: LhsLoadingRenderer.LhsLoadingData) {
        this.impl.finishBoot(onFinished)
    }
}
