/*
 * RxJava 1 helpers that run an Observable's work on the IO scheduler, deliver results on the main
 * thread and route them through response handlers. The main subscribeKt wraps optional lambdas in
 * an SBRespHandler and passes it through SBRespController with a context. The deprecated overload
 * subscribes an older handler type directly, with no context.
 */
package com.solvilix.base.http.ktx

import android.content.Context
import com.solvilix.base.http.resp.v3.RespException
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.biz.common.BizActivity
import com.trello.rxlifecycle.android.ActivityEvent
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

fun <T> Observable<T>.bindLifecycleKt(activity: BizActivity): Observable<T> {
  // Ends the stream when the activity reaches DESTROY.
  return compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
}

fun <T> Observable<T>.subscribeKt(
  context: Context,
  onNext: ((T) -> Unit)? = null,
  onError: ((Throwable?) -> Unit)? = null,
  on401: ((RespException?) -> Boolean)? = null,
  on427: ((RespException?) -> Boolean)? = null
): Subscription {
  return transformThread().subscribe(
    SBRespController.create(
      context,
      object : SBRespHandler<T>() {
        override fun onSuccess(t: T) {
          onNext?.invoke(t)
        }

        override fun on401(e: RespException?): Boolean {
          // A null lambda defers to the handler's default result.
          return on401?.invoke(e) ?: super.on401(e)
        }

        override fun on427(e: RespException?): Boolean {
          return on427?.invoke(e) ?: super.on427(e)
        }

        override fun onFailure(e: Throwable?) {
          // Because invoke returns Unit, the elvis falls back to super only when onError itself is
          // null.
          onError?.invoke(e) ?: super.onFailure(e)
        }
      }
    )
  )
}

fun <T> Observable<T>.transformThread(): Observable<T> {
  // Upstream runs on the IO pool, and every callback after observeOn runs on the main thread.
  return subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
}

@Deprecated("")
fun <T> Observable<T>.subscribeKt(
  success: ((T) -> Unit)? = null,
  failure: ((com.solvilix.base.http.exception.RespException?) -> Unit)? = null
): Subscription? {
  return transformThread().subscribe(
    object : com.solvilix.base.http.SBRespHandler<T>() {
      override fun onSuccess(t: T) {
        success?.invoke(t)
      }

      override fun onFailure(e: com.solvilix.base.http.exception.RespException?) {
        failure?.invoke(e)
      }
    }
  )
}
