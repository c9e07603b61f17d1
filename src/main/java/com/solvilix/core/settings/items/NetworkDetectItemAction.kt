/*
 * Opens NetworkDetectActivity when invoked, using the given context both to build the explicit
 * intent and to launch it.
 */
package com.solvilix.core.settings.items

import android.content.Context
import android.content.Intent
import com.solvilix.core.apm.network.detect.NetworkDetectActivity

internal class NetworkDetectItemAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        context.startActivity(
            Intent(
                context,
                NetworkDetectActivity::class.java
            )
        )
    }
}
