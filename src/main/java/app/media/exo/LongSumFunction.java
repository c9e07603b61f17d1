/*
 * Adds two boxed Long values for ConcurrentHashMap.merge and returns the total as an Object.
 */
package app.media.exo;

import java.util.function.BiFunction;

// Adds two Long values
public final class LongSumFunction implements BiFunction {
    @Override
    public final Object apply(Object a, Object b) {
        return ((Long) a).longValue() + ((Long) b).longValue();
    }
}
