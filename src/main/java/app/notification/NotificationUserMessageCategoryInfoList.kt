/*
 * Wraps the column summaries that Gson reads from the JSON array named objects.
 */
package app.notification

import com.google.gson.annotations.SerializedName

data class NotificationUserMessageCategoryInfoList(
    @SerializedName("objects")
    val objects: List<NotificationUserMessageCategoryInfo> = emptyList()
)
