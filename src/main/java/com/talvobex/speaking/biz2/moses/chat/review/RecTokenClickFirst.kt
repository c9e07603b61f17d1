/*
 * Callback that forwards a clicked LoadingToken to the activity's enterCheck, making the same call
 * as RecTokenClickSecond.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardTypes.LoadingToken

// RecTokenClickFirst — 录音控制器 token 点击回调
class RecTokenClickFirst(private val activity: ChatReviewActivity) : (LoadingToken) -> Unit {

    override fun invoke(token: LoadingToken) {
        activity.enterCheck(token)
    }
}
