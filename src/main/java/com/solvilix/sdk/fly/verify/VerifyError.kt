/*
 * Forwards a verification error code and message unchanged to the callback's onError.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultCallback

internal class VerifyError(private val listener: ResultCallback) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        listener.onError(errorCode, message)
    }
}
