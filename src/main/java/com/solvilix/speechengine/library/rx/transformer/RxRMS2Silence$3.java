package com.solvilix.speechengine.library.rx.transformer;

import d.c.e_2;
import d.h.g;

class RxRMS2Silence$3 implements e_2<g<Long>, Long> {
    final RxRMS2Silence silence;

    RxRMS2Silence$3(RxRMS2Silence rxrms2silence) {
        silence = rxrms2silence;
    }

    /**
     * A null pair means not silent, so null passes through instead of a duration.
     */
    public Long call(g<Long> input) {
        return input == null ?
                null :
                Long.valueOf(input.a() - ((Long)input.b()).longValue());
    }
}
