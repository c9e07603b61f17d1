package functions;

import rx.functions.Func1;

/** rx's one-argument function under the name the study model uses. */
public interface OneArgFunction<T, R> extends Func1<T, R> {
}
