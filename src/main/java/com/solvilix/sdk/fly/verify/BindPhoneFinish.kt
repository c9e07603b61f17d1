/*
 * Relays the bind-phone finish signal to the listener's onFinish, with no arguments.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultListener

internal class BindPhoneFinish(private val listener: ResultListener) : () -> Unit {
    override fun invoke() {
        listener.onFinish()
    }
}
