/*
 * Keeps the message-center category list as a StateFlow of loading, empty, success or error, fed
 * by MessageRepository. The mark-read and delete actions first rewrite the local Success list,
 * then call the repository in the background and ignore failures. The screen therefore shows the
 * change at once even if the server call fails. These actions do nothing unless the current state
 * is Success.
 */
package com.solvilix.biz.message.center

import androidx.lifecycle.ViewModel
import app.notification.NotificationUserMessageCategoryInfo
import com.solvilix.biz.message.common.api.MessageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MessageCategoryViewModel(private val repository: MessageRepository) : ViewModel() {

    /**
     * With SupervisorJob, one failing launch does not cancel the scope's other launches.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    sealed class UiState {
        object Loading : UiState()
        object Empty : UiState()
        data class Success(val categories: List<NotificationUserMessageCategoryInfo>) : UiState()
        data class Error(val message: String) : UiState()
    }

    /**
     * Starting in Loading means that a failure on the first fetch is shown as Error.
     */
    private val mutableState = MutableStateFlow<UiState>(UiState.Loading)
    val state: StateFlow<UiState> = mutableState

    fun loadCategories() {
        scope.launch {
            doLoadCategories()
        }
    }

    suspend fun doLoadCategories() {
        try {
            val categories = repository.fetchCategoryList()
            mutableState.value = if (categories.isEmpty()) UiState.Empty else UiState.Success(categories)
        } catch (e: Exception) {
            // A failure only replaces Loading. If a list or Empty is already shown, a failed
            // refresh keeps it. For example, Success with 3 categories stays Success after a
            // network error.
            val current = mutableState.value
            if (current is UiState.Loading) {
                mutableState.value = UiState.Error(e.message ?: "加载失败，请检查网络")
            }
        }
    }

    fun markCategoryRead(category: NotificationUserMessageCategoryInfo) {
        val current = mutableState.value
        if (current is UiState.Success) {
            val updated = current.categories.map {
                // Categories match by columnId, so a null id in the argument matches every
                // category whose id is also null.
                if (it.columnId == category.columnId) it.copy(unreadMsgCount = 0) else it
            }
            mutableState.value = UiState.Success(updated)
            scope.launch {
                try {
                    // A null columnId is sent to the repository as an empty string.
                    repository.markCategoryRead(category.columnId ?: "")
                } catch (_: Exception) {
                    // Failures are ignored; the local state is already updated
                }
            }
        }
    }

    fun markAllRead() {
        val current = mutableState.value
        // When every unreadMsgCount is already 0, for example counts [0, 0], both the state update
        // and the network call are skipped.
        if (current is UiState.Success && current.categories.any { it.unreadMsgCount != 0 }) {
            val updated = current.categories.map { it.copy(unreadMsgCount = 0) }
            mutableState.value = UiState.Success(updated)
            scope.launch {
                try {
                    repository.markAllMessagesRead()
                } catch (_: Exception) {
                    // Failures are ignored; the local state is already updated
                }
            }
        }
    }

    fun deleteCategoryMessages(category: NotificationUserMessageCategoryInfo) {
        val current = mutableState.value
        if (current !is UiState.Success) return

        val updated = current.categories.filter { it.columnId != category.columnId }
        // Removing the last category gives Empty rather than Success with an empty list, which is
        // the same state loading an empty list produces.
        mutableState.value = if (updated.isEmpty()) UiState.Empty else UiState.Success(updated)

        scope.launch {
            try {
                repository.deleteCategoryMessages(category.columnId ?: "")
            } catch (_: Exception) {
                // Failures are ignored; the local state is already updated
            }
        }
    }
}
