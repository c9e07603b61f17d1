/*
 * Wraps MessageApi so callers work with plain lists and Unit instead of response wrappers and JSON
 * results. Each method makes exactly one API call, and with no catching here any failure is thrown
 * to the caller.
 */
package com.solvilix.biz.message.common.api

import app.notification.NotificationUserMessageCategoryInfo
import app.notification.NotificationUserMessagePage
import app.notification.NotificationUserMessageSetting
import app.notification.NotificationWechatReminder

class MessageRepository(private val api: MessageApi) {
  suspend fun deleteMessage(id: String) {
    api.deleteMessage(id)
  }

  suspend fun disableWechatReminder() {
    // Disabling sends only the is_enable flag as false, with no time point.
    api.disableWechatReminder(mapOf("is_enable" to false))
  }

  suspend fun enableWechatReminder(timePoint: Int) {
    // Passes timePoint and true positionally to the NotificationWechatReminder constructor.
    api.enableWechatReminder(NotificationWechatReminder(timePoint, true))
  }

  suspend fun fetchCategoryList(): List<NotificationUserMessageCategoryInfo> {
    return api.getColumnInfo().objects
  }

  suspend fun fetchMessageSettings(): List<NotificationUserMessageSetting> {
    return api.getColumnSettings().objects
  }

  suspend fun getWechatReminder(): NotificationWechatReminder {
    return api.getWechatReminder()
  }

  suspend fun markAllMessagesRead() {
    // The same status map with value 1 goes with markMessageRead; here there is no id, so it
    // applies to all messages.
    api.markAllMessagesRead(mapOf("status" to 1))
  }

  suspend fun markCategoryRead(columnId: String) {
    api.markCategoryRead(columnId)
  }

  suspend fun markMessageRead(id: String) {
    api.markMessageRead(id, mapOf("status" to 1))
  }

  suspend fun blockColumn(columnId: String) {
    api.blockColumn(columnId)
  }

  suspend fun unblockColumn(columnId: String) {
    api.unblockColumn(columnId)
  }

  suspend fun getCategoryMessages(columnId: String, page: Int): NotificationUserMessagePage {
    return api.getCategoryMessages(columnId, page)
  }

  suspend fun deleteCategoryMessages(columnId: String) {
    api.deleteCategoryMessages(columnId)
  }
}
