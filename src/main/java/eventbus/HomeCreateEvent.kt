/*
 * Bus event with a public Activity property, so listeners can read the activity.
 */
package eventbus

import android.app.Activity

data class HomeCreateEvent(val activity: Activity) : Event
