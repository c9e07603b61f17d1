package com.solvilix.speechengine.library.rx.transformer;

import rx.functions.Func3;

class RxRMS2Silence$5 implements Func3<Double, Double, Double, Boolean> {
    final RxRMS2Silence silence;

    RxRMS2Silence$5(RxRMS2Silence rxrms2silence) {
        silence = rxrms2silence;
    }

    /**
     * Silent when below the geometric mean, e.g. min 4 and max 100 give a threshold of 20.
     */
    public Boolean call(Double rms, Double min, Double max) {
        return Boolean.valueOf(rms.doubleValue() < Math.sqrt(min.doubleValue() * max.doubleValue()));
    }
}
