package com.solvilix.speechengine.library.rx.transformer;

import rx.functions.Func2;
import rx.schedulers.Timestamped;

class RxRMS2Silence$4 implements Func2<Timestamped<Long>, Timestamped<Boolean>, Timestamped<Long>> {
    final RxRMS2Silence silence;

    RxRMS2Silence$4(RxRMS2Silence rxrms2silence) {
        silence = rxrms2silence;
    }

    /**
     * Any loud value resets the stretch to null; the first silent value after that starts a new
     * one at its own timestamp.
     */
    public Timestamped<Long> call(Timestamped<Long> pre, Timestamped<Boolean> current) {
        if (!((Boolean)current.getValue()).booleanValue()) {
            return null;
        } else
            return pre == null ?
                    new Timestamped<Long>(current.getTimestampMillis(),
                            Long.valueOf(current.getTimestampMillis())) :
                    new Timestamped<Long>(current.getTimestampMillis(),
                            pre.getValue());
    }
}
