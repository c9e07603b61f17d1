/*
 * Turns each source item into the milliseconds that have passed since the first item arrived.
 * Items are timestamped, a scan carries the first timestamp forward as its value, and a map
 * subtracts that start from each item's own timestamp.
 */
package com.solvilix.speechengine.library.rx.transformer;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Timestamped;

public class RxDuration<T> implements Observable.Transformer<T, Long> {
    @Override
    public Observable<Long> call(Observable<T> source) {
        // Keeps the first timestamp and emits the time elapsed since it for every later item
        return source.timestamp().scan(null, new StartTimestampStep(this)).skip(1).map(new ElapsedSinceStart(this));
    }

    /**
     * With items stamped 1000, 1250 and 1600, the carried start is 1000 each time, so the outputs
     * are 0, 250 and 600.
     */
    private static class ElapsedSinceStart implements Func1<Timestamped<Long>, Long> {
        final RxDuration duration;

        ElapsedSinceStart(RxDuration rxduration) {
            duration = rxduration;
        }

        public Long call(Timestamped<Long> input) {
            return Long.valueOf(input.getTimestampMillis() - input.getValue().longValue());
        }
    }

    private static class StartTimestampStep implements Func2 {
        final RxDuration duration;

        StartTimestampStep(RxDuration rxduration) {
            duration = rxduration;
        }

        public Object call(Object obj, Object obj1) {
            return call((Timestamped)obj, (Timestamped)obj1);
        }

        /**
         * g1 is null only for the first real item, because the scan is seeded with null. That item
         * starts the carried value, and skip(1) in call drops the seed emission itself.
         */
        public Timestamped call(Timestamped g1, Timestamped g2) {
            if (g1 == null)
                return new Timestamped(g2.getTimestampMillis(), Long.valueOf(g2.getTimestampMillis()));
            else
                return new Timestamped(g2.getTimestampMillis(), g1.getValue());
        }
    }
}
