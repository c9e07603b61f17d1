package com.solvilix.speechengine.library.rx.transformer;

import d.c.f;
import d.h.g;

class RxRMS2Silence$4 implements f<g<Long>, g<Boolean>, g<Long>> {
    final RxRMS2Silence silence;

    RxRMS2Silence$4(RxRMS2Silence rxrms2silence) {
        silence = rxrms2silence;
    }

    /**
     * Any loud value resets the stretch to null; the first silent value after that starts a new
     * one at its own timestamp.
     */
    public g<Long> call(g<Long> pre, g<Boolean> current) {
        if (!((Boolean)current.b()).booleanValue()) {
            return null;
        } else
            return pre == null ?
                    new g<Long>(current.a(),
                            Long.valueOf(current.a())) :
                    new g<Long>(current.a(),
                            pre.b());
    }
}
