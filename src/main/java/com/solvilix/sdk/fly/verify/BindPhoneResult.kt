/*
 * Passes the token, operator and loginToken from a bind-phone result to the listener's onResult in
 * the same order.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultListener

internal class BindPhoneResult(private val listener: ResultListener) : (String, String, String) -> Unit {
    override fun invoke(token: String, operator: String, loginToken: String) {
        listener.onResult(token, operator, loginToken)
    }
}
