package com.solvilix.speechengine.library.rx.transformer;

import d.c.f;
import d.h.g;

class RxDuration$2 implements f {
    final RxDuration duration;

    RxDuration$2(RxDuration rxduration) {
        duration = rxduration;
    }

    public Object call(Object obj, Object obj1) {
        return call((g)obj, (g)obj1);
    }

    /**
     * A null accumulator marks the first item, whose own timestamp becomes the start; later items
     * keep that start.
     */
    public g call(g g1, g g2) {
        if (g1 == null)
            return new g(g2.a(), Long.valueOf(g2.a()));
        else
            return new g(g2.a(), g1.b());
    }
}
