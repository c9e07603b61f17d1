/*
 * Startup hooks with empty default bodies, so implementers override only the stages they need.
 */
package init.api

import android.content.Context
import androidx.annotation.WorkerThread

interface Initializer {
    fun init(context: Context) {}

    @WorkerThread
    fun initWhenOAIDReady(context: Context, oaid: String?) {}

    fun initWhenPrivacyAccepted(context: Context) {}
}
