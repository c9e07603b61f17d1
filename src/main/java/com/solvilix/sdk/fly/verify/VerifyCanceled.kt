/*
 * Forwards a canceled verification to the callback's onCanceled, with no arguments.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultCallback

internal class VerifyCanceled(private val listener: ResultCallback) : () -> Unit {
    override fun invoke() {
        listener.onCanceled()
    }
}
