/*
 * Static ordering helpers: a nulls-first comparison of two nullable values, and a shared
 * natural-order comparator cast to the caller's type.
 */
package comparison

import java.util.Comparator

open class ComparisonUtils {

    companion object {

        @JvmStatic
        fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = when {
            // The same reference or two nulls give 0; otherwise null sorts first, so (null, 3)
            // gives -1.
            a === b -> 0
            a == null -> -1
            b == null -> 1
            else -> (a as Comparable<Any?>).compareTo(b)
        }

        @JvmStatic
        fun <T : Comparable<T>> naturalOrder(): Comparator<T> =
            NaturalOrderComparator as Comparator<T>
    }
}
