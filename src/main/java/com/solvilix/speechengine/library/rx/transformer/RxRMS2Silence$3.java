package com.solvilix.speechengine.library.rx.transformer;

import rx.functions.Func1;
import rx.schedulers.Timestamped;

class RxRMS2Silence$3 implements Func1<Timestamped<Long>, Long> {
    final RxRMS2Silence silence;

    RxRMS2Silence$3(RxRMS2Silence rxrms2silence) {
        silence = rxrms2silence;
    }

    /**
     * A null pair means not silent, so null passes through instead of a duration.
     */
    public Long call(Timestamped<Long> input) {
        return input == null ?
                null :
                Long.valueOf(input.getTimestampMillis() - ((Long)input.getValue()).longValue());
    }
}
