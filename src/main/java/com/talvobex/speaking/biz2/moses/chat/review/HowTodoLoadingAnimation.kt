/*
 * Each call creates a new animation that pulses opacity between 0.2 and full without end,
 * reversing after every one-second pass.
 */
package com.talvobex.speaking.biz2.moses.chat.review

import android.view.animation.AlphaAnimation
import android.view.animation.Animation

internal object HowTodoLoadingAnimation : () -> AlphaAnimation {
    override fun invoke(): AlphaAnimation {
        return AlphaAnimation(0.2f, 1.0f).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }
    }
}
