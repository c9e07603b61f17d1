/*
 * Holds the single immutable state the settings screen draws from: the column list, the optional
 * WeChat reminder, loading and operation flags and a one-time error.
 */
package com.solvilix.biz.message.settings

import app.notification.NotificationUserMessageSetting
import app.notification.NotificationWechatReminder

data class MessageSettingsUiState(
    val settings: List<NotificationUserMessageSetting> = emptyList(),
    val wechatReminder: NotificationWechatReminder? = null,
    val isLoading: Boolean = true,
    val isOperating: Boolean = false,
    val error: String? = null
)
