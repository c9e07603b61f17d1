/*
 * Combines six loaded values into a ReviewRuntime for the review board. It first copies the target
 * question into the board's current question. With no runtime yet, it builds one from the review
 * view, the user setting, a converted signature, that question and the loaded values. With a
 * runtime already present, it updates that runtime with the same values and returns it.
 */
package com.talvobex.speaking.biz.exam.review.board

import com.talvobex.speaking.base.model.Page
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi
import com.talvobex.speaking.biz.chat.api.ChatApi
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.biz.partner.api.PartnersApi
import com.talvobex.speaking.utils.SignUtils
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail

internal class RenderBootRuntime(
    private val impl: ReviewMessageBoardImpl,
    private val runtime: ReviewRuntime?,
    private val setting: PartnersApi.UserSetting
) : (ChatApi.Signatures, Page<ExamApi.Question>, UserDetail, ExamApi.Question, SelvoDexApi.UserUgcPermission, ExamApi.TopicProgress) -> ReviewRuntime {
    override fun invoke(
        signatures: ChatApi.Signatures,
        page: Page<ExamApi.Question>,
        userDetail: UserDetail,
        targetQuestion: ExamApi.Question,
        permission: SelvoDexApi.UserUgcPermission,
        progress: ExamApi.TopicProgress
    ): ReviewRuntime {
        // The return value is unused, so this call is kept only for its effect on the board's
        // current question, which both branches then pass on.
        ReviewMessageBoardImpl.currentQuestion(impl).copy(targetQuestion)
        val runtime = this.runtime
        if (runtime == null) {
            val view = ReviewMessageBoardImpl.reviewView(impl)
            val setting = this.setting
            val sign = SignUtils.convertSign(signatures.key, signatures.signature)
            return ReviewRuntime(view, setting, sign, ReviewMessageBoardImpl.currentQuestion(impl), page, userDetail, permission, progress)
        }
        // An existing runtime is updated and returned as the same instance, so callers already
        // holding it see the new values.
        val runtime2 = runtime
        val setting2 = this.setting
        val sign2 = SignUtils.convertSign(signatures.key, signatures.signature)
        runtime2.update(setting2, sign2, ReviewMessageBoardImpl.currentQuestion(impl), page, userDetail, permission, progress)
        return runtime
    }
}
