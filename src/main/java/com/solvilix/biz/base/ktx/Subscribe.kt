/*
 * RxJava 1 helpers that tie an Observable to a BizActivity's lifecycle and run its work on the io
 * scheduler, with callbacks on the main thread. subscribeSafely adapts optional lambdas into an
 * SBRespHandler, and subscribe forwards to it.
 */
package com.solvilix.biz.base.ktx

import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.BizActivity
import com.trello.rxlifecycle.android.ActivityEvent
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * 在 Activity 销毁时解绑
 */
fun <T> Observable<T>.bindUntilDestroy(activity: BizActivity): Observable<T> =
    this.compose(activity.bindUntilEvent(ActivityEvent.DESTROY))

/**
 * 保证回调在主线程，并可支持传入 lambda 回调，而不必传递 [SBRespHandler] 的实现类
 *
 * @param successListener 成功回调，可为空参数、不要求返回值
 * @param failureListener 失败回调，不要求返回值
 */
fun <T> Observable<T>.subscribeSafely(
    successListener: ((T) -> Unit)? = null,
    failureListener: ((RespException?) -> Unit)? = null
): Subscription? = observeOnMain().subscribe(object : SBRespHandler<T>() {
    // A null listener turns either outcome into a no-op.
    override fun onSuccess(data: T) {
        successListener?.invoke(data)
    }

    // The failure callback receives the handler's RespException, which the signature allows to be
    // null.
    override fun onFailure(e: RespException?) {
        failureListener?.invoke(e)
    }
})

/**
 * 保证回调在主线程
 */
fun <T> Observable<T>.observeOnMain(): Observable<T> = subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())

/**
 * [subscribeSafely] under the names the callers give: both callbacks on the main thread.
 */
fun <T> Observable<T>.subscribe(onSuccess: (T) -> Unit, onError: (RespException?) -> Unit): Subscription =
    subscribeSafely(onSuccess, onError)!!
