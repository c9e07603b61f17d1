/*
 * Wraps the list of per-column block settings read from the objects array.
 */
package app.notification

import com.google.gson.annotations.SerializedName

data class NotificationUserMessageSettingPage(
    @SerializedName("objects")
    val objects: List<NotificationUserMessageSetting> = emptyList()
)
