/*
 * A mutable property reference bound to one DeviceInfo. It reads and writes mHarmonyName through
 * the receiver given at construction. Construction, get and set are each bracketed by
 * MethodTrace.enter and exit, with a fixed id for each.
 */
package com.solvilix.lib.sentry.tags

import com.solvilix.lib.anr.mt.MethodTrace
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to DeviceInfo.mHarmonyName
internal class DeviceTagProviderHarmonyNameRef(deviceInfo: DeviceInfo) : MutablePropertyReference0Impl(deviceInfo,
    DeviceInfo::class.java, "mHarmonyName", "getMHarmonyName()Ljava/lang/String;", 0) {
    init {
        MethodTrace.enter(26780)
        MethodTrace.exit(26780)
    }

    public override fun get(): Any? {
        MethodTrace.enter(26781)
        // The receiver is the DeviceInfo bound in the constructor, so the cast always holds; a
        // String-typed local means a null field fails here instead of being returned.
        val harmonyName: String = (receiver as DeviceInfo).mHarmonyName
        MethodTrace.exit(26781)
        return harmonyName
    }

    public override fun set(value: Any?) {
        MethodTrace.enter(26782)
        (receiver as DeviceInfo).mHarmonyName = value as String
        MethodTrace.exit(26782)
    }
}
