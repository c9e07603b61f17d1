package com.solvilix.sdk.fly.verify

import phoneverify.PhoneVerifier.ResultCallback

/**
 * Passes the start callback straight on to the listener.
 */
internal class VerifyStart(private val listener: ResultCallback) : () -> Unit {
    override fun invoke() {
        listener.onStart()
    }
}
