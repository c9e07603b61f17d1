/*
 * Forwards a canceled bind-phone event to the listener's onCanceled, with no arguments.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultListener

internal class BindPhoneCanceled(private val listener: ResultListener) : () -> Unit {
    override fun invoke() {
        listener.onCanceled()
    }
}
