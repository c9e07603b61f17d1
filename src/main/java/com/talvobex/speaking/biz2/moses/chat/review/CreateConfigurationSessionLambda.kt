/*
 * Assembles a ChatReviewSession from the four chat API results plus the host, setting, profile,
 * quota, user and permission values captured at construction. CreateConfigurationInitLambda uses
 * it as the zip function, so it runs only after every request has emitted. The signatures response
 * is first passed through SignUtils.create with its key and signature.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.biz.partner.api.PartnersApi
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardHost
import com.talvobex.speaking.utils.SignUtils
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail

internal class CreateConfigurationSessionLambda(
    private val host: ReviewBoardHost,
    private val setting: PartnersApi.UserSetting,
    private val userProfile: ExamApi.UserProfile,
    private val sceneQuota: ChatHibayApi.SceneQuota?,
    private val userDetail: UserDetail,
    private val permission: SelvoDexApi.UserUgcPermission
) : (ChatHibayApi.ChatInitResp, ChatHibayApi.Signatures, ChatHibayApi.UserSceneTasks, ChatHibayApi.KeyPointCards) -> ChatReviewSession {
    override fun invoke(
        init: ChatHibayApi.ChatInitResp,
        signatures: ChatHibayApi.Signatures,
        tasks: ChatHibayApi.UserSceneTasks,
        keyPointCards: ChatHibayApi.KeyPointCards
    ): ChatReviewSession {
        // The argument order must match the ChatReviewSession constructor, and sceneQuota may be
        // null here.
        return ChatReviewSession(
            host, setting, SignUtils.create(signatures.key, signatures.signature), init, tasks,
            keyPointCards, userProfile, sceneQuota, userDetail, permission
        )
    }
}
