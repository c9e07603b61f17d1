/*
 * Declares a single callback for reacting to an object's destruction.
 */
package com.solvilix.speak.common

/**
 * 可销毁的对象
 */
interface Destroyable {
    fun onDestroyed()
}
