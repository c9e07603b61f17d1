/*
 * Relays verification success to the callback's onSuccess, with no arguments.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultCallback

internal class VerifySuccess(private val listener: ResultCallback) : () -> Unit {
    override fun invoke() {
        listener.onSuccess()
    }
}
