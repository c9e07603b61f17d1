/*
 * Because call has a default that forwards to apply, apply is the single abstract method, so
 * lambdas and implementers supply only apply.
 */
package functions;

import rx.functions.Func2;

/**
 * rx's two-argument function under the name the external review screen uses (its zip's combiner);
 * its users write {@code apply}, which rx reaches through {@code call}.
 */
public interface TwoArgFunction<T1, T2, R> extends Func2<T1, T2, R> {

    R apply(T1 t1, T2 t2);

    @Override
    default R call(T1 t1, T2 t2) {
        return apply(t1, t2);
    }
}
