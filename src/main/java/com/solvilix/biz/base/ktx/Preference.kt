/*
 * Read-only property delegate that looks up the delegated property's name in a private
 * SharedPreferences file, which is opened lazily on the first read.
 */
package com.solvilix.biz.base.ktx

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 应用内的偏好设置；存储在 SharedPreferences 中。
 */
class Preference<T>(
    private val context: Context,
    private val fileName: String,
    private val default: T
) : ReadOnlyProperty<Any?, T> {

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Since T is erased, the cast cannot check the type at runtime, so default is returned
        // only when the key is absent.
        return prefs.all[property.name] as? T ?: default
    }
}
