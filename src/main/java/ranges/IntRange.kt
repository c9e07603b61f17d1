/*
 * A closed Int range built on IntProgression with step 1, where start and endInclusive expose
 * first and last.
 */
package ranges

/**
 * A range of values of type `Int`.
 */
public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    public val start: Int get() = first

    public val endInclusive: Int get() = last

    /**
     * Checks is [item] is within this range.
     */
    public fun includes(item: Int): Boolean = start.compareTo(item) <= 0 && item.compareTo(endInclusive) <= 0

    /**
     * All empty ranges count as equal, so 3..1 equals 5..0.
     */
    override fun equals(other: Any?): Boolean =
            other is IntRange && (isEmpty() && other.isEmpty() || start == other.start && endInclusive == other.endInclusive)

    /**
     * Every empty range hashes to -1, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int =
            if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun isEmpty(): Boolean = start.compareTo(endInclusive) > 0

    override fun toString(): String = "$start..$endInclusive"

    companion object {
        /**
         * 1..0 is empty because its start is greater than its end.
         */
        private val EMPTY = IntRange(1, 0)

        public val empty: IntRange get() = EMPTY
    }
}
