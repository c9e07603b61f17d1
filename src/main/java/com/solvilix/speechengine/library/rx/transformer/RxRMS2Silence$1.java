package com.solvilix.speechengine.library.rx.transformer;

import rx.functions.Func2;

/**
 * Running-minimum step, seeded with Double.MAX_VALUE so the first value always becomes the
 * minimum.
 */
class RxRMS2Silence$1 implements Func2<Double, Double, Double> {
    final RxRMS2Silence silence;

    RxRMS2Silence$1(RxRMS2Silence rxrms2silence) {
        silence = rxrms2silence;
    }

    public Double call(Double pre, Double current) {
        return Double.valueOf(Math.min(pre.doubleValue(), current.doubleValue()));
    }
}
