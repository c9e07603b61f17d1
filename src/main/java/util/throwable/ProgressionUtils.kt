/*
 * Computes the last value a stepped progression actually reaches, reducing each operand modulo the
 * step before subtracting.
 */
package util.throwable

private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    return mod(mod(a, c) - mod(b, c), c)
}

@PublishedApi
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int =
    when {
        // Example: start 0, end 10, step 3 gives 10 - mod(1 - 0, 3) = 9, from the sequence 0, 3,
        // 6, 9.
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

private fun mod(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}
