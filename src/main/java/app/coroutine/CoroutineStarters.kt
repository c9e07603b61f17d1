/*
 * Starts coroutines through their context's interceptor in cancellable mode. If starting throws,
 * the exception is first delivered to the completion as a failure and then rethrown to the caller.
 * One entry point builds a new coroutine from a suspend lambda with a receiver, and the other
 * resumes an existing Continuation<Unit>.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

// Reports the failure to the completion and rethrows it to the caller.
private fun resumeWithException(completion: Continuation<*>, exception: Throwable) {
    completion.resumeWith(Result.failure(exception))
    throw exception
}

internal fun <R, T> (suspend (R) -> T).startCoroutineCancellable(receiver: R, completion: Continuation<T>) =
    runCatching {
        // createCoroutineUnintercepted does not run the body. intercepted() wraps it with the
        // dispatcher, so resumeCancellableWith starts it there.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit))
    }.onFailure { e ->
        resumeWithException(completion, e)
    }.getOrThrow()

internal fun Continuation<Unit>.startCoroutineCancellable(completion: Continuation<*>) =
    runCatching {
        intercepted().resumeCancellableWith(Result.success(Unit))
    }.onFailure { e ->
        resumeWithException(completion, e)
    }.getOrThrow()
