/*
 * Keeps the message-center category list and offers stateless helpers that read a category's
 * delete permission and unread count and cap badge text.
 */
package com.solvilix.biz.message.center

import app.notification.NotificationUserMessageCategoryInfo

/**
 * Holds the category list shown in the message center.
 */
class MessageCenterState {
  var categories: List<NotificationUserMessageCategoryInfo> = emptyList()

  val categoryCount: Int
    get() = categories.size

  class Marker

  companion object {
    private val marker = Marker()

    /**
     * Counts above 99 collapse to "99+", so 100 gives "99+" while 99 and any negative value print
     * as is.
     */
    fun formatBadgeCount(count: Int): String = if (count > 99) "99+" else count.toString()

    fun isCategoryDismissable(category: NotificationUserMessageCategoryInfo): Boolean {
      return category.columnAllowDelete
    }

    fun hasUnreadMessages(category: NotificationUserMessageCategoryInfo): Boolean {
      return category.unreadMsgCount > 0
    }
  }
}
