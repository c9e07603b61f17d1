/*
 * Turns a stream of level readings into the length in milliseconds of the ongoing quiet stretch.
 * The raw values, their running minimum and their running maximum all come from one shared
 * upstream. combineLatest passes the latest three to a threshold test, and each result is
 * timestamped. A scan then remembers when the current quiet run began, and a final map turns that
 * start into elapsed time. A loud reading resets the run and yields null.
 */
package com.solvilix.speechengine.library.rx.transformer;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Timestamped;

public class RxRMS2Silence implements Observable.Transformer<Double, Long> {
    @Override
    public Observable<Long> call(Observable<Double> source) {
        // share() lets the three subscriptions made through combineLatest run on one upstream
        // subscription instead of three.
        final Observable<Double> sharedSource = source.share();

        // A value counts as silent when it is below the geometric mean of the running min and max;
        // the result is the length of the current silent stretch, or null while not silent
        return Observable.combineLatest(sharedSource,
                sharedSource.scan(Double.MAX_VALUE, new RunningMin(this)).skip(1),
                sharedSource.scan(Double.MIN_VALUE, new RunningMax(this)).skip(1),
                new SilenceCheck(this)).timestamp()
                .scan(null, new SilentStretchStep(this)).map(new SilentStretchLength(this));
    }

    /**
     * The scan is seeded with Double.MAX_VALUE so the first reading becomes the minimum; skip(1)
     * in call drops the emission of that seed.
     */
    private static class RunningMin implements Func2<Double, Double, Double> {
        final RxRMS2Silence silence;

        RunningMin(RxRMS2Silence rxrms2silence) {
            silence = rxrms2silence;
        }

        public Double call(Double pre, Double current) {
            return Double.valueOf(Math.min(pre.doubleValue(), current.doubleValue()));
        }
    }

    /**
     * The scan is seeded with Double.MIN_VALUE, the smallest positive double, so any positive
     * first reading becomes the maximum; skip(1) drops the seed.
     */
    private static class RunningMax implements Func2<Double, Double, Double> {
        final RxRMS2Silence silence;

        RunningMax(RxRMS2Silence rxrms2silence) {
            silence = rxrms2silence;
        }

        public Double call(Double pre, Double current) {
            return Double.valueOf(Math.max(pre.doubleValue(), current.doubleValue()));
        }
    }

    private static class SilentStretchLength implements Func1<Timestamped<Long>, Long> {
        final RxRMS2Silence silence;

        SilentStretchLength(RxRMS2Silence rxrms2silence) {
            silence = rxrms2silence;
        }

        /**
         * input is null for the scan's own null seed and after any loud reading, so null passes
         * through unchanged in those cases.
         */
        public Long call(Timestamped<Long> input) {
            return input == null ?
                    null :
                    Long.valueOf(input.getTimestampMillis() - input.getValue().longValue());
        }
    }

    private static class SilentStretchStep implements Func2<Timestamped<Long>, Timestamped<Boolean>, Timestamped<Long>> {
        final RxRMS2Silence silence;

        SilentStretchStep(RxRMS2Silence rxrms2silence) {
            silence = rxrms2silence;
        }

        /**
         * Silent checks stamped 100 and 300, followed by a loud one at 400, give stored starts of
         * 100 and 100 and then null. The mapped lengths are 0, 200 and null.
         */
        public Timestamped<Long> call(Timestamped<Long> pre, Timestamped<Boolean> current) {
            if (!current.getValue().booleanValue()) {
                return null;
            } else
                return pre == null ?
                        new Timestamped<Long>(current.getTimestampMillis(),
                                Long.valueOf(current.getTimestampMillis())) :
                        new Timestamped<Long>(current.getTimestampMillis(),
                                pre.getValue());
        }
    }

    private static class SilenceCheck implements Func3<Double, Double, Double, Boolean> {
        final RxRMS2Silence silence;

        SilenceCheck(RxRMS2Silence rxrms2silence) {
            silence = rxrms2silence;
        }

        /**
         * The threshold is the geometric mean of min and max. With min 0.01 and max 1.0 it is 0.1,
         * so 0.05 is silent and 0.2 is not. combineLatest emits whenever any input emits, so one
         * reading can be checked more than once.
         */
        public Boolean call(Double rms, Double min, Double max) {
            return Boolean.valueOf(rms.doubleValue() < Math.sqrt(min.doubleValue() * max.doubleValue()));
        }
    }
}
