/*
 * Forwards a verification failure code and message unchanged to the callback's onFailure.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultCallback

internal class VerifyFailure(private val listener: ResultCallback) : (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        listener.onFailure(errorCode, message)
    }
}
