/*
 * Holds a reminder's time point and whether it is enabled, both read by Gson.
 */
package app.notification

import com.google.gson.annotations.SerializedName

data class NotificationWechatReminder(
    @SerializedName("time_point")
    val timePoint: Int = 0,
    @SerializedName("is_enable")
    val isEnable: Boolean = false
)
