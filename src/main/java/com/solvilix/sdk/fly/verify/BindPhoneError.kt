/*
 * Forwards a bind-phone error code and message unchanged to the listener's onError callback.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultListener

internal class BindPhoneError(private val listener: ResultListener) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        listener.onError(errorCode, message)
    }
}
