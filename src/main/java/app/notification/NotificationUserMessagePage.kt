/*
 * Carries one page of user messages: the page number, ipp, the total count and that page's message
 * objects.
 */
package app.notification

import com.google.gson.annotations.SerializedName

data class NotificationUserMessagePage(
    @SerializedName("ipp")
    val ipp: Int = 0,
    @SerializedName("page")
    val page: Int = 0,
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("objects")
    val objects: List<NotificationUserMessage> = emptyList()
)
