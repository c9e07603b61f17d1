/*
 * Subscriber for a Boolean save result. Each result or error first calls onFinish on the review
 * view. It then shows a success toast for true and a failure toast for false or for an error.
 */
package com.talvobex.speaking.biz.exam.review.board

import rx.Subscriber

internal class SaveResultObserver(
    private val impl: ReviewMessageBoardImpl
) : Subscriber<Boolean>() {

    /**
     * Completion needs no action because each result is fully handled in onNext.
     */
    override fun onCompleted() {
    }

    fun showSaveResult(saveResult: Boolean) {
        ReviewMessageBoardImpl.reviewView(this.impl).onFinish()
        val runtime = ReviewMessageBoardImpl.runtime(this.impl)
        if (saveResult) {
            runtime.view.showToast("保存成功")
        } else {
            runtime.view.showToast("保存失败")
        }
    }

    override fun onError(e: Throwable?) {
        ReviewMessageBoardImpl.reviewView(this.impl).onFinish()
        ReviewMessageBoardImpl.runtime(this.impl).view.showToast("保存失败")
    }

    override fun onNext(saveResult: Boolean) {
        showSaveResult(saveResult)
    }
}
