package com.solvilix.speechengine.library.rx.transformer;

import rx.functions.Func2;
import rx.schedulers.Timestamped;

class RxDuration$2 implements Func2 {
    final RxDuration duration;

    RxDuration$2(RxDuration rxduration) {
        duration = rxduration;
    }

    public Object call(Object obj, Object obj1) {
        return call((Timestamped)obj, (Timestamped)obj1);
    }

    /**
     * A null accumulator marks the first item, whose own timestamp becomes the start; later items
     * keep that start.
     */
    public Timestamped call(Timestamped g1, Timestamped g2) {
        if (g1 == null)
            return new Timestamped(g2.getTimestampMillis(), Long.valueOf(g2.getTimestampMillis()));
        else
            return new Timestamped(g2.getTimestampMillis(), g1.getValue());
    }
}
