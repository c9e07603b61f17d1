/*
 * Lets a coroutine wait on an RxJava 1 Observable. It suspends until the first value, an error or
 * completion arrives, and unsubscribes if the coroutine is cancelled.
 */
package com.solvilix.core.network.coroutine

import rx.functions.Action1
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun <T> Observable<T>.awaitResult(): T {
    return suspendCancellableCoroutine { cont ->
        val sub = subscribe(FunctionAction {
            // Only the first value resumes the coroutine; later values find it inactive and are
            // ignored.
            if (cont.isActive) {
                cont.resume(it)
            }
        }, object : Action1<Throwable> {
            override fun call(t: Throwable?) {
                if (cont.isActive) {
                    cont.resumeWithException(t!!)
                }
            }
        }, {
            // Completing without a value ends the wait with an error instead of suspending forever.
            if (cont.isActive) {
                cont.resumeWithException(NoSuchElementException("Observable completed without a value"))
            }
        })
        // Unsubscribing on cancellation keeps the subscription from outliving the wait.
        cont.invokeOnCancellation {
            sub.unsubscribe()
        }
    }
}
