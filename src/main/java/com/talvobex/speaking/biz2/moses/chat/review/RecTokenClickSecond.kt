/*
 * Callback that forwards a clicked LoadingToken to the activity's enterCheck, making the same call
 * as RecTokenClickFirst.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardTypes.LoadingToken

// RecTokenClickSecond — 录音控制器另一处 token 点击回调
class RecTokenClickSecond(private val activity: ChatReviewActivity) : (LoadingToken) -> Unit {

    override fun invoke(token: LoadingToken) {
        activity.enterCheck(token)
    }
}
