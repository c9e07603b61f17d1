/*
 * Relays the bind-phone start signal to the listener's onStart, with no arguments.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultListener

internal class BindPhoneStart(private val listener: ResultListener) : () -> Unit {
    override fun invoke() {
        listener.onStart()
    }
}
