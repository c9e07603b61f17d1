/*
 * Immutable snapshot of the message list screen: loaded messages, first-load and paging flags,
 * emptiness and the last error message.
 */
package com.solvilix.biz.message.list

import app.notification.NotificationUserMessage

data class MessageListUiState(
  val messages: List<NotificationUserMessage> = emptyList(),
  val isLoading: Boolean = false,
  val isLoadingMore: Boolean = false,
  val hasMore: Boolean = true,
  val isEmpty: Boolean = false,
  val error: String? = null,
)
