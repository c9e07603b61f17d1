package com.solvilix.speechengine.library.rx.transformer;

import d.c.e_2;
import d.h.g;

class RxDuration$1 implements e_2<g<Long>, Long> {
    final RxDuration duration;

    RxDuration$1(RxDuration rxduration) {
        duration = rxduration;
    }

    /**
     * Elapsed time is the item's timestamp minus the start timestamp carried in the pair.
     */
    public Long call(g<Long> input) {
        return Long.valueOf(input.a() - ((Long)input.b()).longValue());
    }
}
