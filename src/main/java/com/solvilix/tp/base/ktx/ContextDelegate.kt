/*
 * A PropertyGetter over any receiver, whose companion declares resolveContext and
 * resolvePropertyName as static extensions for Java callers.
 */
package com.solvilix.tp.base.ktx

import android.content.Context
import delegate.PropertyGetter

/**
 * Delegate property building blocks.
 */
class ContextDelegate<T> : PropertyGetter<Any, T> {
    companion object {
        @JvmStatic
        fun ContextDelegate<*>.resolveContext(): Context = throw NullPointerException()

        @JvmStatic
        fun ContextDelegate<*>.resolvePropertyName(): String = throw NullPointerException()
    }
}
