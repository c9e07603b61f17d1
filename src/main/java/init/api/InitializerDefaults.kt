/*
 * Both functions ignore their arguments and return at once, so a Java implementation that calls
 * them keeps the stage a no-op.
 */
package init.api

import android.content.Context

/**
 * Initializer's default stages for Java implementations that hand a stage back to the default:
 * like the interface's own defaults, they do nothing.
 */
fun initWhenOAIDReady(initializer: Initializer, context: Context, oaid: String?) {}

fun initWhenPrivacyAccepted(initializer: Initializer, context: Context) {}
