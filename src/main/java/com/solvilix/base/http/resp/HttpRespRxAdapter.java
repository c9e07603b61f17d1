/*
 * Adapts an RxJava Subscriber into two callbacks, success per emitted value and failure per error,
 * with completion ignored. Every error is logged locally before subclasses see it.
 */
package com.solvilix.base.http.resp;

import com.solvilix.base.http.log.SafeLogUtil;

import okhttp3.internal.http2.StreamResetException;

import rx.Subscriber;

import logging.Logger;

public abstract class HttpRespRxAdapter<T> extends Subscriber<T> {

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onNext(T t) {
        onAdapterSuccess(t);
    }

    public abstract void onAdapterSuccess(T t);

    @Override
    public final void onError(Throwable throwable) {
        Logger.error("HttpRespRxAdapter", throwable);
        // Only stream resets are also reported remotely, and only by exception class name, not
        // message.
        if (throwable instanceof StreamResetException) {
            SafeLogUtil.remoteLog("HttpRespError", "HttpRespRxAdapter - " + throwable.getClass().getName());
        }
        onAdapterFailure(throwable);
    }

    public abstract void onAdapterFailure(Throwable throwable);

}
