/*
 * Sets one listener on this animator that forwards end and start events to optional lambdas;
 * cancel and repeat fall back to AnimatorListenerAdapter's empty methods.
 */
package view.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewPropertyAnimator

inline fun ViewPropertyAnimator.setAnimatorListener(
        noinline onEnd: ((Animator) -> Unit)? = null,
        noinline onStart: ((Animator) -> Unit)? = null
) = setListener(
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke(animation)
            }

            override fun onAnimationStart(animation: Animator) {
                onStart?.invoke(animation)
            }
        }
)
