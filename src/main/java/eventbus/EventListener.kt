/*
 * Single-method callback the bus calls with each matching event; it can be written as a lambda.
 */
package eventbus

fun interface EventListener<T : Event> {

    fun onEvent(event: T)
}
