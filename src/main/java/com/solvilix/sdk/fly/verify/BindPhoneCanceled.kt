package com.solvilix.sdk.fly.verify

import phoneverify.PhoneVerifier.ResultListener

/**
 * Passes the cancel callback straight on to the listener.
 */
internal class BindPhoneCanceled(private val listener: ResultListener) : () -> Unit {
    override fun invoke() {
        listener.onCanceled()
    }
}
