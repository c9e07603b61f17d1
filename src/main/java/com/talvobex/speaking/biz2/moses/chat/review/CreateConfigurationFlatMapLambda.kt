/*
 * Turns the host and the already fetched profile, quota, user and permission values into an
 * Observable of ChatReviewSession. It first initializes the partners client with the host's
 * context. It then fetches the user's partner setting and flat-maps that setting into
 * CreateConfigurationInitLambda, which makes the remaining requests.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.biz.home.api.HomeApi
import com.talvobex.speaking.biz.partner.api.PartnersApiClient
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardHost
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail
import rx.Observable

internal class CreateConfigurationFlatMapLambda(
    private val scene: HomeApi.Scene
) : (ReviewBoardHost, ExamApi.UserProfile, ChatHibayApi.SceneQuota?, UserDetail, SelvoDexApi.UserUgcPermission) -> Observable<ChatReviewSession> {
    override fun invoke(
        host: ReviewBoardHost,
        userProfile: ExamApi.UserProfile,
        sceneQuota: ChatHibayApi.SceneQuota?,
        userDetail: UserDetail,
        permission: SelvoDexApi.UserUgcPermission
    ): Observable<ChatReviewSession> {
        val context = host.getContext()
        // The non-null assertion throws if the host has no context, and initialization has to
        // happen before fetchUserSetting is called.
        PartnersApiClient.initialize(context!!)
        val initLambda = CreateConfigurationInitLambda(scene, context, host, userProfile, sceneQuota, userDetail, permission)
        return PartnersApiClient.fetchUserSetting()
            .flatMap { setting -> initLambda(setting) }
    }
}
