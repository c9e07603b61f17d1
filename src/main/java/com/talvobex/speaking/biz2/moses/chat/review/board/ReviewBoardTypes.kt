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
import rx.c_2

internal interface ReviewBoardTypes {
    /**
     * Tracks one pending reply: loading is shown first, then msg and result are filled in once
     * they are known.
     */
    data class Token(
        val loading: AdapterItem = RhsTextMessageRenderer.TextMessage("   "),
        var msg: RhsMessageRenderer.MessageContent? = null,
        var result: RecResult? = null,
    )

    /**
     * score defaults to 0, and markedText and referenceText default to null, so a result can exist
     * before it is scored.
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
     * Each field is a step the board delegates, letting one board serve several review modes.
     */
    data class Configuration(
        val renderBoot: (
            host: ReviewBoardHost,
            userProfile: ExamApi.UserProfile,
            sceneQuota: ChatHibayApi.SceneQuota,
            userDetail: UserDetail,
            userUgcPermission: SelvoDexApi.UserUgcPermission,
        ) -> c_2<ChatReviewSession>,
        val renderWelcome: (
            runtime: ChatReviewSession,
            adapter: ItemAdapter,
            types: ReviewBoardTypes,
            drawInputBox: () -> Unit,
        ) -> Unit,
        val getProcessChatTurnCount: (runtime: ChatReviewSession) -> Int,
        val createTeachMeBody: (
            runtime: ChatReviewSession,
        ) -> ChatHibayApi.TeachMeBody,
        val createReplyBody: (
            runtime: ChatReviewSession,
            loadingToken: Token,
        ) -> ChatHibayApi.GetReplyBody,
        val onReplied: ((
            runtime: ChatReviewSession,
            resp: ChatHibayApi.GetReplyResp,
        ) -> Unit)?,
        val createRenderUserAnswerBody: (
            runtime: ChatReviewSession,
            loadingToken: Token,
            userSay: String,
        ) -> ChatHibayApi.SyncMessage,
    )
}
