package com.solvilix.speechengine.library.rx.transformer;

import d.g_2;

/**
 * Transformer from any items to a duration per item, measured against the timestamp of the first
 * item.
 */
public class RxDuration<T> implements g_2.e_2<T, Long> {
    @Override
    public g_2<Long> call(g_2<T> source) {
        // Keeps the first timestamp and emits the time elapsed since it for every later item
        return source.k().a(null, new RxDuration$2(this)).a(1).f(new RxDuration$1(this));
    }
}
