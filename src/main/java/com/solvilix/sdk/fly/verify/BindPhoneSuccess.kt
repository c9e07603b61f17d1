/*
 * Relays bind-phone success to the listener's onSuccess, with no arguments.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultListener

internal class BindPhoneSuccess(private val listener: ResultListener) : () -> Unit {
    override fun invoke() {
        listener.onSuccess()
    }
}
