/*
 * Registers on this Transition one TransitionListener whose five callbacks each forward to an
 * optional lambda; a lambda left null makes that callback do nothing. The result is what
 * addListener returns, the Transition itself, so calls can be chained.
 */
package view.extensions

import android.transition.Transition

/**
 * The lambdas are noinline because the listener object stores them beyond the inline call.
 */
inline fun Transition.addTransitionListener(
        noinline onEnd: ((Transition) -> Unit)? = null,
        noinline onResume: ((Transition) -> Unit)? = null,
        noinline onPause: ((Transition) -> Unit)? = null,
        noinline onCancel: ((Transition) -> Unit)? = null,
        noinline onStart: ((Transition) -> Unit)? = null
) =
        addListener(
                object : Transition.TransitionListener {

                    override fun onTransitionEnd(transition: Transition) {
                        onEnd?.invoke(transition)
                    }

                    override fun onTransitionResume(transition: Transition) {
                        onResume?.invoke(transition)
                    }

                    override fun onTransitionPause(transition: Transition) {
                        onPause?.invoke(transition)

                    }

                    override fun onTransitionCancel(transition: Transition) {
                        onCancel?.invoke(transition)
                    }

                    override fun onTransitionStart(transition: Transition) {
                        onStart?.invoke(transition)
                    }

                }
        )
