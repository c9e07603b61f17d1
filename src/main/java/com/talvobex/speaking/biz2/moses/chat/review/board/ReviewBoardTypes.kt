/*
 * Declares the board's operations and the data it passes around. That data is a loading token for
 * a pending message, a speech recognition result, and a configuration of functions through which
 * callers supply booting, welcome rendering, turn counting and request-body building.
 */
package com.talvobex.speaking.biz2.moses.chat.review.board

import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewSession
import com.talvobex.speaking.biz2.moses.msg.RhsMessageRenderer
import com.talvobex.speaking.biz2.moses.msg.RhsTextMessageRenderer
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import com.talvobex.speaking.biz2.moses.msg.LhsLoadingRenderer
import rx.Observable
import rx.Subscription

interface ReviewBoardTypes {
    /** The steps the board offers the screen and its configuration. */
    fun renderBoot(isPurchase: Boolean)
    fun refreshVipStatus()
    fun renderCnContent(token: LoadingToken, cn: String, en: String)
    fun requestTeachMe()
    fun showError(it: Throwable)
    fun handleError(loading: LhsLoadingRenderer.LoadingState, e: Throwable?): Boolean
    fun addItem(msg: AdapterItem)
    fun addSubscription(subscription: Subscription)
    fun scrollToBottom()
    fun scrollTo(position: Int)
    fun release()

    /**
     * Tracks one pending message: the placeholder item shown while it loads, here a text message
     * of three spaces by default, then the message content and recognition result once they
     * arrive. Because msg and result are var in a data class, equals and hashCode change after
     * they are set.
     */
    data class LoadingToken(
        val loading: AdapterItem = RhsTextMessageRenderer.TextMessage("   "),
        var msg: RhsMessageRenderer.MessageContent? = null,
        var result: RecResult? = null,
    )

    /**
     * Holds one recognized answer: the text, the audio file with its type and length in seconds,
     * and an optional score, marked text and reference. Score defaults to 0 and the last two
     * default to null, so callers can build it before scoring.
     */
    data class RecResult(
        val text: String,
        val audioFile: String,
        val audioType: String,
        val durationSec: Long,
        val score: Int = 0,
        val markedText: CharSequence? = null,
        val referenceText: String? = null,
    )

    /**
     * Collects the behaviour that differs between boards as function values, so the board can call
     * them without knowing the concrete flow. Booting yields the session asynchronously. The
     * teach-me, reply and user-answer request bodies are built from that session, the latter two
     * with the current loading token. onReplied is nullable, so a board may have no reply hook.
     */
    data class ReviewBoardConfiguration(
        val renderBoot: (
            host: ReviewBoardHost,
            userProfile: ExamApi.UserProfile,
            sceneQuota: ChatHibayApi.SceneQuota?,
            userDetail: UserDetail,
            userUgcPermission: SelvoDexApi.UserUgcPermission,
        ) -> Observable<ChatReviewSession>,
        val renderWelcome: (
            runtime: ChatReviewSession,
            adapter: ItemAdapter,
            types: ReviewBoardTypes,
            drawInputBox: () -> Unit,
        ) -> Unit,
        val processChatTurnCount: (runtime: ChatReviewSession) -> Int,
        val createTeachMeBody: (
            runtime: ChatReviewSession,
        ) -> ChatHibayApi.TeachMeBody,
        val createReplyBody: (
            runtime: ChatReviewSession,
            loadingToken: LoadingToken,
        ) -> ChatHibayApi.GetReplyBody,
        val onReplied: ((
            runtime: ChatReviewSession,
            resp: ChatHibayApi.GetReplyResp,
        ) -> Unit)?,
        val createRenderUserAnswerBody: (
            runtime: ChatReviewSession,
            loadingToken: LoadingToken,
            userSay: String,
        ) -> ChatHibayApi.SyncMessage,
    )
}
