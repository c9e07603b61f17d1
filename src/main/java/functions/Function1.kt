/*
 * One-argument callable type: it only consumes P1 (in) and only produces R (out).
 */
package functions

interface Function1<in P1, out R> : Function<R> {
    operator fun invoke(p1: P1): R
}
