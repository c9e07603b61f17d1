/*
 * Singleton comparator that swaps its operands, calling b.compareTo(a); reversed() returns the
 * NaturalOrderComparator singleton.
 */
package comparison

import java.util.Comparator

internal object ReverseNaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> =
        NaturalOrderComparator
}
