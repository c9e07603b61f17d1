package com.solvilix.speechengine.library.rx.transformer;

import rx.Observable;

public class RxRMS2Silence implements Observable.Transformer<Double, Long> {
    @Override
    public Observable<Long> call(Observable<Double> source) {
        // Shared so the source, running minimum and running maximum all read one upstream
        // subscription.
        final Observable<Double> sharedSource = source.share();

        // A value counts as silent when it is below the geometric mean of the running min and max;
        // the result is the length of the current silent stretch, or null while not silent
        return Observable.combineLatest(sharedSource,
                sharedSource.scan(Double.MAX_VALUE, new RxRMS2Silence$1(this)).skip(1),
                sharedSource.scan(Double.MIN_VALUE, new RxRMS2Silence$2(this)).skip(1),
                new RxRMS2Silence$5(this)).timestamp()
                .scan(null, new RxRMS2Silence$4(this)).map(new RxRMS2Silence$3(this));
    }
}
