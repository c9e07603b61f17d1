/*
 * Describes one user message that Gson reads from snake_case JSON keys; a status of 0 counts as
 * ok, and markRead moves a message to status 1.
 */
package app.notification

import com.google.gson.annotations.SerializedName

data class NotificationUserMessage(
    @SerializedName("content_html")
    val contentHtml: String? = "",
    @SerializedName("id")
    val id: String? = "",
    @SerializedName("message_created_at")
    val messageCreatedAt: String? = "",
    @SerializedName("redirect_url")
    val redirectUrl: String? = "",
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("image_url")
    val imageUrl: String? = ""
) {
    val isStatusOk: Boolean
        get() = status == 0

    /**
     * Returns a new copy with status 1, so isStatusOk is false on the copy while this instance
     * keeps its old status.
     */
    fun markRead(): NotificationUserMessage {
        return this.copy(status = 1)
    }
}
