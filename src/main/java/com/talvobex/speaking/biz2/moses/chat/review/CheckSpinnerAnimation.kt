/*
 * Supplies a rotation animation by delegating each call to ChatReviewActivity's send-animation
 * factory.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import android.view.animation.RotateAnimation

internal object CheckSpinnerAnimation : () -> RotateAnimation {
    override fun invoke(): RotateAnimation {
        return ChatReviewActivity.createSendAnimation()
    }
}
