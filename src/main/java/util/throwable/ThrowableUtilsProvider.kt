/*
 * Holds one shared ThrowableUtils, an SdkRandom instance, exposed as a static field.
 */
package util.throwable

import app.random.SdkRandom
import kotlin.jvm.JvmField

object ThrowableUtilsProvider {
    @JvmField
    val instance: ThrowableUtils = SdkRandom()
}
