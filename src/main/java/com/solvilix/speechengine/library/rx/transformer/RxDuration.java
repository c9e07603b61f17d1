package com.solvilix.speechengine.library.rx.transformer;

import rx.Observable;

/**
 * Transformer from any items to a duration per item, measured against the timestamp of the first
 * item.
 */
public class RxDuration<T> implements Observable.Transformer<T, Long> {
    @Override
    public Observable<Long> call(Observable<T> source) {
        // Keeps the first timestamp and emits the time elapsed since it for every later item
        return source.timestamp().scan(null, new RxDuration$2(this)).skip(1).map(new RxDuration$1(this));
    }
}
