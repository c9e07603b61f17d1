/*
 * Yields start, start+step and so on up to end inclusive, so end must be reachable from start in
 * whole steps.
 */
package ranges

class IntProgressionIterator(start: Int, end: Int, private val step: Int) : IntIterator() {
    private val end = end
    /**
     * With start 5, end 1 and step 1 the iterator is empty from the start.
     */
    private var hasNextValue = if (step > 0) start <= end  else start >= end
    private var next = if (hasNextValue) start else end

    override fun hasNext(): Boolean = hasNextValue

    override fun nextInt(): Int {
        val value = next
        if (value == end) {
            if (!hasNextValue) throw kotlin.NoSuchElementException()
            hasNextValue = false
        } else {
            next = value + step
        }
        return value
    }
}
