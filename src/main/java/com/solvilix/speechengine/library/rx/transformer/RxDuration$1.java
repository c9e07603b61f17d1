package com.solvilix.speechengine.library.rx.transformer;

import rx.functions.Func1;
import rx.schedulers.Timestamped;

class RxDuration$1 implements Func1<Timestamped<Long>, Long> {
    final RxDuration duration;

    RxDuration$1(RxDuration rxduration) {
        duration = rxduration;
    }

    /**
     * Elapsed time is the item's timestamp minus the start timestamp carried in the pair.
     */
    public Long call(Timestamped<Long> input) {
        return Long.valueOf(input.getTimestampMillis() - ((Long)input.getValue()).longValue());
    }
}
