package com.solvilix.speechengine.library.rx.transformer;

import rx.functions.Func1;
import rx.Notification;

import java.util.ArrayList;
import java.util.Arrays;

class RxRegroupShortArray$2 implements Func1<Notification<short[]>, Iterable<? extends short[]>> {

    final RxRegroupShortArray regroup;

    RxRegroupShortArray$2(RxRegroupShortArray rxregroupshortarray) {
        regroup = rxregroupshortarray;
    }

    /**
     * Handles items and the end signal; for the end signal the pending partial chunk, trimmed to
     * its filled length, is emitted.
     */
    public Iterable<? extends short[]> call(final Notification<short[]> input) {
        if (input.isOnNext()){
            return regroup.transform(input.getValue());
        }else if(input.isOnError()){
            regroup.currentBuffer = null;
            throw rx.exceptions.Exceptions.propagate(input.getThrowable());
        }else if(regroup.currentBuffer == null){
            return new ArrayList<short[]>();
        }else{
            // Copied up to position because the backing array is full size with unset trailing
            // zeros.
            final short[] pendingData = Arrays.copyOf(regroup.currentBuffer.array(), regroup.currentBuffer.position());
            regroup.currentBuffer = null;
            return new ArrayList<short[]>(1){
                {
                    add(pendingData);
                }
            };
        }
    }
}
