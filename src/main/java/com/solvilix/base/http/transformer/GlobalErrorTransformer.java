/*
 * Wraps any observable so that an error is handed to the supplied function, whose returned
 * observable then replaces the failed stream for the subscriber.
 */
package com.solvilix.base.http.transformer;

import rx.Observable;
import rx.functions.Func1;

public class GlobalErrorTransformer<T> implements Observable.Transformer<T, T> {

	private final Func1<Throwable, Observable<T>> mOnErrorResumeNext;

	public GlobalErrorTransformer(Func1<Throwable, Observable<T>> onErrorResumeNext) {
		mOnErrorResumeNext = onErrorResumeNext;
	}

	@Override
	public Observable<T> call(Observable<T> observable) {
		return observable.onErrorResumeNext(mOnErrorResumeNext);
	}
}
