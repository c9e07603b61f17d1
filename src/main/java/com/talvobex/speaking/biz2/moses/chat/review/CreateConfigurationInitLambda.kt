/*
 * Given the user's partner setting, starts four chat API requests for the scene and combines their
 * results into a ChatReviewSession. Each request is subscribed on the IO scheduler, so the
 * requests can run in parallel. Observable.zip waits for one item from each source and passes
 * them, in the listed order, to CreateConfigurationSessionLambda along with the values captured at
 * construction.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import android.content.Context
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.biz.home.api.HomeApi
import com.talvobex.speaking.biz.partner.api.PartnersApi
import com.talvobex.speaking.biz2.moses.chat.api.ChatApiHibayService
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardHost
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail
import rx.Observable
import rx.schedulers.Schedulers

internal class CreateConfigurationInitLambda(
    private val scene: HomeApi.Scene,
    private val context: Context,
    private val host: ReviewBoardHost,
    private val userProfile: ExamApi.UserProfile,
    private val sceneQuota: ChatHibayApi.SceneQuota?,
    private val userDetail: UserDetail,
    private val permission: SelvoDexApi.UserUgcPermission
) : (PartnersApi.UserSetting) -> Observable<out ChatReviewSession> {
    override fun invoke(setting: PartnersApi.UserSetting): Observable<out ChatReviewSession> {
        // The chat is initialized with both the scene id and the partner chosen in the user's
        // setting.
        val chatInit = ChatApiHibayService.getInstance(context).initChat(
                ChatHibayApi.ChatInitBody(scene.id, setting.partnerId)
            ).subscribeOn(Schedulers.io())
        val getSignatures = ChatApiHibayService.getInstance(context).getSign().subscribeOn(Schedulers.io())
        val tasks = ChatApiHibayService.getInstance(context).getUserSceneTasks(scene.id).subscribeOn(Schedulers.io())
        val keyPointCards = ChatApiHibayService.getInstance(context).fetchSceneKeyPointCards(scene.id).subscribeOn(Schedulers.io())
        val sessionFactory = CreateConfigurationSessionLambda(host, setting, userProfile, sceneQuota, userDetail, permission)
        // zip emits only after all four sources have emitted, and if any source fails, the
        // combined Observable fails too.
        return Observable.zip(
            chatInit,
            getSignatures,
            tasks,
            keyPointCards
        ) { resp, signatures, sceneTasks, cards -> sessionFactory(resp, signatures, sceneTasks, cards) }
    }
}
