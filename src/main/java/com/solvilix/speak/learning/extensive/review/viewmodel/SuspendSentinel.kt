package com.solvilix.speak.learning.extensive.review.viewmodel

/**
 * The marker is one process-wide instance compared by identity, never by value.
 */
object SuspendSentinel {
    // Shared marker instance
    @JvmStatic
    val marker: Any = Any()
}
