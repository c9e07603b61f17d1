package com.solvilix.speechengine.library.rx.transformer;

import rx.functions.Func1;

/**
 * Truncating path: any pending partial chunk is never emitted.
 */
class RxRegroupShortArray$1 implements Func1<short[], Iterable<? extends short[]>> {
    final RxRegroupShortArray regroup;

    RxRegroupShortArray$1(RxRegroupShortArray rxregroupshortarray) {
        regroup = rxregroupshortarray;
    }

    /**
     * Returns an empty list when the input produces no full chunk.
     */
    public Iterable<? extends short[]> call(short input[]) {
        return regroup.transform(input);
    }
}
