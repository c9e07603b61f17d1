/*
 * Relays the verification start signal to the callback's onStart.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultCallback

internal class VerifyStart(private val listener: ResultCallback) : () -> Unit {
    override fun invoke() {
        listener.onStart()
    }
}
