/*
 * Records whether one column's messages are blocked; its text fields are non-null and default to
 * an empty string.
 */
package app.notification

import com.google.gson.annotations.SerializedName

data class NotificationUserMessageSetting(
    @SerializedName("column_id")
    val columnId: String = "",
    @SerializedName("column_title")
    val columnTitle: String = "",
    @SerializedName("is_blocked")
    val isBlocked: Boolean = false
)
