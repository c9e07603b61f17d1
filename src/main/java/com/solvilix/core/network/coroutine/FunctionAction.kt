package com.solvilix.core.network.coroutine

import rx.functions.Action1

/**
 * Adapts a Kotlin lambda to Action1 for subscribe.
 */
internal class FunctionAction<T>(private val function: (T) -> Unit): Action1<T> {
    override fun call(t: T) {
        function(t)
    }
}
