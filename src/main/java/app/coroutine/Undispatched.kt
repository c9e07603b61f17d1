/*
 * Runs suspend blocks immediately on the calling thread instead of dispatching them.
 * startUndispatched delivers the block's immediate result or failure to a completion. The two
 * ScopeCoroutine helpers run the block with the scope itself as continuation, then finish the
 * scope with makeCompletingOnce. They return either the final value or COROUTINE_SUSPENDED to the
 * suspending caller. The timeout variant keeps the block's own result when the only failure is
 * this scope's own timeout.
 */
package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

internal fun <R, T> (suspend (R) -> T).startUndispatched(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    var state: Any? = null
    runCatching {
        val context = actualCompletion.context
        // The completion's thread-context elements are installed only for the synchronous run. The
        // finally block restores them even when the block throws.
        val threadState = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(actualCompletion)
            // A lambda compiled as BaseContinuationImpl is invoked directly as a two-argument
            // function; any other lambda goes through startCoroutineUninterceptedOrReturn. Both
            // paths return COROUTINE_SUSPENDED or the block's value.
            @Suppress("UNCHECKED_CAST")
            state = if (this is BaseContinuationImpl) (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
            else startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, threadState)
        }
    }.onFailure {
        actualCompletion.resumeWith(Result.failure(it))
    }.onSuccess {
        // When the block suspends, it resumes the completion itself later, so only an immediate
        // value is delivered here.
        if (state !== COROUTINE_SUSPENDED) {
            actualCompletion.resumeWith(Result.success(@Suppress("UNCHECKED_CAST") (state as T)))
        }
    }
}

internal fun <T, R> ScopeCoroutine<T>.awaitUndispatched(
    receiver: R, block: suspend R.() -> T
): Any? {
    val startState = runCatching {
        @Suppress("UNCHECKED_CAST")
        if (block is BaseContinuationImpl)
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
        else
            block.startCoroutineUninterceptedOrReturn(receiver, this)
    }.getOrElse {
        // A throwing block becomes a CompletedExceptionally state, so makeCompletingOnce handles
        // it like a failed completion.
        CompletedExceptionally(it)
    }

    if (startState === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // COMPLETING_WAITING_CHILDREN means children are still active. The caller then suspends, and
    // the scope completes once they finish.
    val result = makeCompletingOnce(startState)
    if (result === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (result is CompletedExceptionally) {
        throw result.cause
    } else {
        return result.unboxState()
    }
}

internal fun <T, R> ScopeCoroutine<T>.withTimeoutUndispatched(
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val startState = runCatching {
        @Suppress("UNCHECKED_CAST")
        if (block is BaseContinuationImpl)
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
        else
            block.startCoroutineUninterceptedOrReturn(receiver, this)
    }.getOrElse {
        CompletedExceptionally(it)
    }

    if (startState === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val result = makeCompletingOnce(startState)
    if (result === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (result is CompletedExceptionally) {
        val cause = result.cause
        // Example: the block returns 5, but the final state is a TimeoutCancellationException
        // raised by this same coroutine, so 5 is returned. A timeout from another coroutine is
        // rethrown instead.
        if (cause is TimeoutCancellationException && cause.coroutine === this) {
            // 1.be cancelled due to this coroutine's own timeout. keep the block's own result.
            if (startState is CompletedExceptionally) {
                throw startState.cause
            }
            return startState
        } else {
            // 2.be cancelled by other cause. to throw the exception.
            throw cause
        }
    } else {
        return result.unboxState() // success
    }
}
