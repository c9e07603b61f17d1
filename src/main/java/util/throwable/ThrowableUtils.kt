/*
 * Looks up Throwable.addSuppressed by reflection once, when the nested holder object is first
 * used. It then calls that method if it was found and does nothing otherwise.
 */
package util.throwable

import java.lang.reflect.Method
import kotlin.jvm.JvmField
import kotlin.random.Random

/**
 * 通过反射调用 Throwable 的 addSuppressed，找不到该方法时不做处理
 */
open class ThrowableUtils {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandom(): Random = kotlin.random.b_2()

    private object SuppressedMethods {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            // Matches on the name and a last parameter of type Throwable, taking the first public
            // method found.
            it.name == "addSuppressed" && it.parameterTypes.last() == Throwable::class.java
        }
        @JvmField
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }
}
