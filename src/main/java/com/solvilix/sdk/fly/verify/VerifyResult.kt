/*
 * Passes the token, operator and loginToken from a verification to the callback's onResult in the
 * same order.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultCallback

internal class VerifyResult(private val listener: ResultCallback) : (String, String, String) -> Unit {
    override fun invoke(token: String, operator: String, loginToken: String) {
        listener.onResult(token, operator, loginToken)
    }
}
