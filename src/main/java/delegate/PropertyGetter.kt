/*
 * Read side of a property delegate: returns V for an owner and property.
 */
package delegate

import kotlin.reflect.KProperty

interface PropertyGetter<in T, out V> {
  fun getValue(thisRef: T, property: KProperty<*>): V
}
