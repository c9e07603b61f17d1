/*
 * Reports analytics events for notification-center actions through the EventTracker singleton.
 * Every click uses the same event name and tells actions apart by the location string, and every
 * report appends the current user agent; page views use a separate event carrying where the user
 * came from.
 */
package com.solvilix.biz.message.common.utils

import com.solvilix.base.http.SolvilixUserAgent
import tracking.EventTracker

object NotificationTracker {
  fun trackReadAllClick() {
    // Read-all has no column, so no title or unread count is attached.
    EventTracker.getInstance().event("op_notification_Click")
      .putString("location", "全部已读")
      .putString("user_agent", SolvilixUserAgent.get())
      .report()
  }

  /**
   * Column-level events carry the column title and the unread count the caller passes.
   */
  fun trackColumnDeleteClick(title: String, unreadCount: Int) {
    EventTracker.getInstance().event("op_notification_Click")
      .putString("location", "栏目删除")
      .putString("title", title)
      .putInt("unread_count", unreadCount)
      .putString("user_agent", SolvilixUserAgent.get())
      .report()
  }

  fun trackColumnDetailClick(title: String, unreadCount: Int) {
    EventTracker.getInstance().event("op_notification_Click")
      .putString("location", "栏目详情")
      .putString("title", title)
      .putInt("unread_count", unreadCount)
      .putString("user_agent", SolvilixUserAgent.get())
      .report()
  }

  fun trackColumnReadAllClick(title: String, unreadCount: Int) {
    EventTracker.getInstance().event("op_notification_Click")
      .putString("location", "栏目全部已读")
      .putString("title", title)
      .putInt("unread_count", unreadCount)
      .putString("user_agent", SolvilixUserAgent.get())
      .report()
  }

  /**
   * Message events carry push time and title instead of an unread count.
   */
  fun trackMessageDetailClick(pushAt: String, title: String) {
    EventTracker.getInstance().event("op_notification_Click")
      .putString("location", "消息详情")
      .putString("push_at", pushAt)
      .putString("title", title)
      .putString("user_agent", SolvilixUserAgent.get())
      .report()
  }

  fun trackMessageSettingsClick() {
    EventTracker.getInstance().event("op_notification_Click")
      .putString("location", "消息设置")
      .putString("user_agent", SolvilixUserAgent.get())
      .report()
  }

  /**
   * from is passed through unchanged as the source of the page view.
   */
  fun trackPageView(from: String) {
    EventTracker.getInstance().event("op_notification_AppPageView")
      .putString("from", from)
      .putString("user_agent", SolvilixUserAgent.get())
      .report()
  }
}
