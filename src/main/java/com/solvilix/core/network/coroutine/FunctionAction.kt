package com.solvilix.core.network.coroutine

import eu.ProgressCallback

/**
 * Adapts a Kotlin lambda to ProgressCallback for subscribe.
 */
internal class FunctionAction<T>(private val function: (T) -> Unit): ProgressCallback<T> {
    override fun call(t: T) {
        function(t)
    }
}
