/*
 * Helpers for RxJava 1 Observables. One ties a stream to a BizActivity until its DESTROY event.
 * Another runs the work on the io scheduler and delivers results on the main thread. The third
 * subscribes through SBRespHandler callbacks.
 */
package com.solvilix.tp.base.ktx

import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.BizActivity
import com.trello.rxlifecycle.android.ActivityEvent
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * sugar
 * activity.bindUntilDestroy
 * simple http request
 */
fun <T> Observable<T>.bindUntilDestroy(activity: BizActivity): Observable<T> =
    this.compose(activity.bindUntilEvent(ActivityEvent.DESTROY))

/**
 * Applies ioToMain before subscribing. Both callbacks are optional, so a null one silently drops
 * that outcome.
 */
fun <T : Any> Observable<T>.subscribeWithHandler(
    onSuccess: ((T) -> Unit)? = null,
    onFailure: ((RespException?) -> Unit)? = null
): Subscription? = ioToMain().subscribe(object : SBRespHandler<T>() {
    override fun onSuccess(data: T) {
        onSuccess?.invoke(data)
    }

    override fun onFailure(e: RespException?) {
        onFailure?.invoke(e)
    }
})

fun <T> Observable<T>.ioToMain(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
