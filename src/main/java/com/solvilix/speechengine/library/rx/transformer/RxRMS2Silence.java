package com.solvilix.speechengine.library.rx.transformer;

import d.g_2;

public class RxRMS2Silence implements g_2.e_2<Double, Long> {
    @Override
    public g_2<Long> call(g_2<Double> source) {
        // Shared so the source, running minimum and running maximum all read one upstream
        // subscription.
        final g_2<Double> sharedSource = source.h();

        // A value counts as silent when it is below the geometric mean of the running min and max;
        // the result is the length of the current silent stretch, or null while not silent
        return g_2.b(sharedSource,
                sharedSource.a(Double.MAX_VALUE, new RxRMS2Silence$1(this)).a(1),
                sharedSource.a(Double.MIN_VALUE, new RxRMS2Silence$2(this)).a(1),
                new RxRMS2Silence$5(this)).k()
                .a(null, new RxRMS2Silence$4(this)).f(new RxRMS2Silence$3(this));
    }
}
