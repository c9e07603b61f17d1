/*
 * Summarizes one message column for a category list: its title and icon, whether it can be deleted
 * or is customized, its unread count and a preview of its latest message.
 */
package app.notification

import com.google.gson.annotations.SerializedName

/**
 * Most text fields default to an empty string, but the latest message's HTML and image URL default
 * to null, so callers must handle both empty and null.
 */
data class NotificationUserMessageCategoryInfo(
    @SerializedName("column_allow_delete")
    val columnAllowDelete: Boolean = false,
    @SerializedName("column_icon_url")
    val columnIconUrl: String? = "",
    @SerializedName("column_id")
    val columnId: String? = "",
    @SerializedName("column_title")
    val columnTitle: String? = "",
    @SerializedName("latest_msg_created_at")
    val latestMsgCreatedAt: String? = "",
    @SerializedName("latest_msg_title")
    val latestMsgTitle: String? = "",
    @SerializedName("unread_msg_count")
    val unreadMsgCount: Int = 0,
    @SerializedName("column_is_customized")
    val columnIsCustomized: Boolean = false,
    @SerializedName("latest_msg_content_html")
    val latestMsgContentHtml: String? = null,
    @SerializedName("latest_msg_image_url")
    val latestMsgImageUrl: String? = null
)
