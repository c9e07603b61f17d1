/*
 * Zero-argument callback that ends a submit flow by calling the activity's setSubmitting(false).
 */
package com.talvobex.speaking.biz2.moses.chat.review

// SubmitTasksDoneAction — 提交任务流程中的无参回调，重置提交状态
class SubmitTasksDoneAction(private val activity: ChatReviewActivity) : () -> Unit {

    override fun invoke() {
        activity.setSubmitting(false)
    }
}
