/*
 * Keeps the message-settings screen state in one StateFlow and changes it through repository calls
 * launched on the main dispatcher. loadSettings fills the settings list and, when supported, the
 * WeChat reminder. The column and reminder toggles write the expected result first and restore the
 * earlier value if the repository throws, while updateReminderTime writes only after success.
 * These four operations set isOperating before their request and clear it in finally. Failures
 * store a message in error, which stays until clearError, and each update copies the current state
 * so that untouched fields are kept.
 */
package com.solvilix.biz.message.settings

import androidx.lifecycle.ViewModel
import app.notification.NotificationUserMessageSetting
import com.solvilix.biz.message.common.api.MessageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

public class MessageSettingsViewModel(
    private val repository: MessageRepository,
    private val reminderSupported: Boolean,
) : ViewModel() {

    /**
     * With SupervisorJob, one failed launch does not cancel other coroutines started in this
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val mutableState = MutableStateFlow(MessageSettingsUiState())

    /**
     * Read-only view for observers; every write goes through mutableState.
     */
    public val state: StateFlow<MessageSettingsUiState> = mutableState

    /**
     * Clears isLoading on both paths. Only a settings failure sets error; a reminder failure just
     * yields a null reminder.
     */
    public fun loadSettings() {
        scope.launch {
            try {
                coroutineScope {
                // The settings and reminder requests run at the same time. A settings failure
                // surfaces from coroutineScope and is handled by the outer catch.
                val settingsJob = async {
                    repository.fetchMessageSettings()
                }
                // When reminders are unsupported, no request is made, and the copy below sets
                // wechatReminder to null, replacing any earlier value.
                val reminderJob = if (reminderSupported) {
                    async {
                        try {
                            repository.getWechatReminder()
                        } catch (e: Exception) {
                            null
                        }
                    }
                } else {
                    null
                }
                // If this await throws, coroutineScope cancels the pending reminder request before
                // the exception reaches the outer catch.
                val settings = settingsJob.await()
                val wechatReminder = reminderJob?.await()
                mutableState.value = mutableState.value.copy(
                    settings = settings,
                    wechatReminder = wechatReminder,
                    isLoading = false,
                )
                }
            } catch (e: Exception) {
                mutableState.value = mutableState.value.copy(
                    isLoading = false,
                    error = e.message ?: "Unknown error",
                )
            }
        }
    }

    /**
     * Expects settings to be loaded already. The direction comes from the argument, not from the
     * current list. For example, with isBlocked false the list shows true and blockColumn is
     * called. If that call fails, the entry goes back to false.
     */
    public fun toggleColumnBlock(setting: NotificationUserMessageSetting) {
        scope.launch {
            mutableState.value = mutableState.value.copy(isOperating = true)
            val blocked = setting.isBlocked
            val newBlocked = !blocked
            // Show the new state right away; it is rolled back if the request fails
            mutableState.value = mutableState.value.copy(
                settings = mutableState.value.settings!!
                    .map {
                        // Entries are matched by columnId, so every entry with that id is changed.
                        if (it.columnId == setting.columnId) {
                            it.copy(isBlocked = newBlocked)
                        } else {
                            it
                        }
                    }
            )
            try {
                if (!blocked) {
                    repository.blockColumn(setting.columnId)
                } else {
                    repository.unblockColumn(setting.columnId)
                }
            } catch (e: Exception) {
                // The rollback takes the value from the argument rather than from state, so it
                // undoes exactly the flip made above.
                val backup = mutableState.value.settings!!
                    .map {
                        if (it.columnId == setting.columnId) {
                            it.copy(isBlocked = setting.isBlocked)
                        } else {
                            it
                        }
                    }
                mutableState.value = mutableState.value.copy(
                    settings = backup,
                    error = e.message ?: "Unknown error",
                )
            } finally {
                mutableState.value = mutableState.value.copy(isOperating = false)
            }
        }
    }

    /**
     * Only disabling calls the repository; with enable true, only the local copy changes. If no
     * reminder was loaded, newReminder stays null.
     */
    public fun toggleWechatReminder(enable: Boolean) {
        scope.launch {
            val oldReminder = mutableState.value.wechatReminder
            val newReminder = oldReminder?.copy(isEnable = enable)
            mutableState.value = mutableState.value.copy(
                wechatReminder = newReminder,
                isOperating = true
            )
            try {
                if (!enable) {
                    repository.disableWechatReminder()
                }
            } catch (e: Exception) {
                mutableState.value = mutableState.value.copy(
                    wechatReminder = oldReminder,
                    error = e.message ?: "操作失败"
                )
            } finally {
                mutableState.value = mutableState.value.copy(isOperating = false)
            }
        }
    }

    /**
     * Sets both the enabled flag and the time ahead of the request; on failure, the whole earlier
     * reminder object is restored.
     */
    public fun enableWechatReminder(timePoint: Int) {
        scope.launch {
            val oldReminder = mutableState.value.wechatReminder
            val newReminder = oldReminder?.copy(isEnable = true, timePoint = timePoint)
            mutableState.value = mutableState.value.copy(
                wechatReminder = newReminder,
                isOperating = true
            )
            try {
                repository.enableWechatReminder(timePoint)
            } catch (e: Exception) {
                mutableState.value = mutableState.value.copy(
                    wechatReminder = oldReminder,
                    error = e.message ?: "操作失败"
                )
            } finally {
                mutableState.value = mutableState.value.copy(isOperating = false)
            }
        }
    }

    /**
     * Unlike the toggles, the time is written only after the request succeeds, so a failure leaves
     * the shown time unchanged and needs no rollback.
     */
    public fun updateReminderTime(timePoint: Int) {
        scope.launch {
            mutableState.value = mutableState.value.copy(isOperating = true)
            try {
                repository.enableWechatReminder(timePoint)
                mutableState.value = mutableState.value.copy(
                    wechatReminder = mutableState.value.wechatReminder?.copy(timePoint = timePoint)
                )
            } catch (e: Exception) {
                mutableState.value = mutableState.value.copy(
                    error = e.message ?: "Unknown error"
                )
            } finally {
                mutableState.value = mutableState.value.copy(isOperating = false)
            }
        }
    }

    /**
     * Nothing else resets error, because a successful load or operation leaves it as it was.
     */
    public fun clearError() {
        mutableState.value = mutableState.value.copy(error = null)
    }
}
