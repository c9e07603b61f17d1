/*
 * Rx helpers for deep-link handlers. They tie an Observable to an activity's lifetime, run the
 * work on io and deliver results on the main thread. They also subscribe with optional success and
 * failure callbacks through SBRespHandler.
 */
package com.solvilix.biz.app.sdk.deeplink

import android.content.Context
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.BizActivity
import com.trello.rxlifecycle.android.ActivityEvent
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import schedulers.UiSchedulers

internal fun <T> Observable<T>.bindToActivityLifecycle(context: Context): Observable<T> {
    var observable = this
    // Any other Context is returned unbound, so its stream keeps running after the screen is gone.
    if (context is BizActivity) {
        observable = observable.compose(context.bindUntilEvent(ActivityEvent.DESTROY))
    }
    return observable
}

internal fun <T : Any> Observable<T>.subscribeSafely(
        onSuccess: ((T) -> Unit)? = null,
        onFailure: ((RespException?) -> Unit)? = null
): Subscription? = observeOnMain().subscribe(object : SBRespHandler<T>() {
    override fun onSuccess(data: T) {
        onSuccess?.invoke(data)
    }

    override fun onFailure(e: RespException?) {
        onFailure?.invoke(e)
    }
})

internal fun <T> Observable<T>.observeOnMain(): Observable<T> = subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread())
