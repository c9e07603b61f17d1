/*
 * Forwards a bind-phone failure code and message unchanged to the listener's onFailure, which is
 * kept apart from onError.
 */
package com.solvilix.sdk.fly.verify

import app.fenvelix.SensorsPlugin.ResultListener

internal class BindPhoneFailure(private val listener: ResultListener) :
    (Int, String) -> Unit {
    override fun invoke(errorCode: Int, message: String) {
        listener.onFailure(errorCode, message)
    }
}
