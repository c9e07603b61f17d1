package com.solvilix.sdk.fly.verify

import phoneverify.PhoneVerifier.ResultListener

/**
 * Passes the success callback straight on to the listener.
 */
internal class BindPhoneSuccess(private val listener: ResultListener) : () -> Unit {
    override fun invoke() {
        listener.onSuccess()
    }
}
