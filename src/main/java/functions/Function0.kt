/*
 * Zero-argument callable type: invoke() takes nothing and returns an R.
 */
package functions

interface Function0<out R> : Function<R> {
    operator fun invoke(): R
}
