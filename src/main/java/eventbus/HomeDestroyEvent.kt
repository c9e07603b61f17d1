/*
 * Bus event wrapping a private Activity, so listeners can react only to its type.
 */
package eventbus

import android.app.Activity

data class HomeDestroyEvent(private val activity: Activity) : Event
