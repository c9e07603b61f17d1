package com.solvilix.speechengine.library.rx.transformer;

import rx.functions.Func2;

/**
 * Running-maximum step; note Double.MIN_VALUE is the smallest positive double, not the most
 * negative.
 */
class RxRMS2Silence$2 implements Func2<Double, Double, Double> {
    final RxRMS2Silence silence;

    RxRMS2Silence$2(RxRMS2Silence rxrms2silence) {
        silence = rxrms2silence;
    }

    public Double call(Double pre, Double current) {
        return Double.valueOf(Math.max(pre.doubleValue(), current.doubleValue()));
    }
}
