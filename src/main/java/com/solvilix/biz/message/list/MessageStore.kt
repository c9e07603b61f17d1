/*
 * Holds a replaceable in-memory message list; setMessages swaps the whole reference, while
 * getMessages and count read it.
 */
package com.solvilix.biz.message.list

import app.notification.NotificationUserMessage

/**
 * 消息 Store
 */
class MessageStore {
  private var messages: List<NotificationUserMessage> = emptyList()

  fun getMessages(): List<NotificationUserMessage> = messages

  fun setMessages(newMessages: List<NotificationUserMessage>) {
    this.messages = newMessages
  }

  fun count(): Int = messages.size
}
