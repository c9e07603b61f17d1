/*
 * Zero-argument callback that, when invoked, hands the phrase captured at construction to the
 * activity's startFollowMe.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import com.talvobex.speaking.biz2.moses.chat.api.Phrase

// FollowMeStartAction — 开始跟读时的回调
class FollowMeStartAction(
    private val activity: ChatReviewActivity,
    private val phrase: Phrase
) : () -> Unit {

    override fun invoke() {
        activity.startFollowMe(phrase)
    }
}
