/*
 * Drives a paged message list for one category by calling the repository and publishing each
 * change as a new state copy through a StateFlow. A full load resets paging to page one and
 * replaces the list, while loading more appends the next page and advances the page counter only
 * when the fetch succeeds. Marking read and deleting change the published list first and then call
 * the repository in the background, ignoring any failure. The page counter is plain state written
 * from coroutines launched on the given scope.
 */
package com.solvilix.biz.message.list

import app.notification.NotificationUserMessage
import com.solvilix.biz.message.common.api.MessageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class MessageListViewModel(
  private val columnId: String,
  private val repository: MessageRepository,
  private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob()),
) {
  private val mutableState = MutableStateFlow(MessageListUiState())
  val uiState: StateFlow<MessageListUiState> = mutableState

  /**
   * Last page fetched successfully; set back to 1 by a full load and advanced by loadMore.
   */
  private var currentPage = 1

  fun loadMessages() {
    scope.launch { doLoadMessages() }
  }

  suspend fun doLoadMessages() {
    mutableState.update { it.copy(isLoading = true, error = null) }
    try {
      val response = repository.getCategoryMessages(columnId, page = 1)
      currentPage = 1
      // More pages remain while total exceeds the items covered so far; for example total 45, page
      // 2, ipp 20 gives 45 > 40, so hasMore stays true.
      mutableState.update {
        it.copy(
          messages = response.objects,
          isLoading = false,
          hasMore = response.total > response.page * response.ipp,
          isEmpty = response.objects.isEmpty(),
          error = null,
        )
      }
    } catch (e: Exception) {
      mutableState.update { it.copy(isLoading = false, error = e.message ?: "Unknown error") }
    }
  }

  fun loadMore() {
    val current = mutableState.value
    // The flag is set before launching, so repeated calls return early until the running page
    // request finishes.
    if (!current.hasMore || current.isLoadingMore) return
    mutableState.update { it.copy(isLoadingMore = true) }
    scope.launch {
      try {
        val nextPage = currentPage + 1
        val response = repository.getCategoryMessages(columnId, page = nextPage)
        currentPage = nextPage
        mutableState.update {
          it.copy(
            messages = it.messages + response.objects,
            isLoadingMore = false,
            hasMore = response.total > response.page * response.ipp,
          )
        }
      } catch (e: Exception) {
        // A failed page leaves currentPage and hasMore unchanged, so the next call retries the
        // same page, and no error is published.
        mutableState.update { it.copy(isLoadingMore = false) }
      }
    }
  }

  /**
   * 标记全部已读
   */
  fun markAllRead() {
    // Optimistically update the UI
    mutableState.update { state ->
      state.copy(messages = state.messages.map { it.markRead() })
    }
    scope.launch {
      try {
        repository.markCategoryRead(columnId)
      } catch (_: Exception) {
        // Ignore errors
      }
    }
  }

  /**
   * 标记单个消息已读
   */
  fun markMessageRead(message: NotificationUserMessage) {
    // Returns early when isStatusOk is false, leaving both the list and the server untouched.
    if (!message.isStatusOk) return
    // Optimistically update the UI
    mutableState.update { state ->
      state.copy(
        messages = state.messages.map { msg ->
          if (msg.id == message.id) msg.markRead() else msg
        }
      )
    }
    scope.launch {
      try {
        withContext(Dispatchers.IO) {
          repository.markMessageRead(message.id.orEmpty())
        }
      } catch (_: Exception) {
        // Ignore errors - already optimistically updated
      }
    }
  }

  /**
   * 删除消息
   * 删除后如果列表为空则重新加载
   */
  fun deleteMessage(message: NotificationUserMessage) {
    // Optimistically remove the message from UI
    val remaining = mutableState.value.messages.filter { it.id != message.id }
    // The remaining list was taken from the value read before this update, and it also decides the
    // reload below.
    mutableState.update { state ->
      state.copy(messages = remaining)
    }
    // Call API to delete
    scope.launch {
      try {
        repository.deleteMessage(message.id.orEmpty())
      } catch (_: Exception) {
        // Ignore errors - already removed from UI
      }
    }
    // Reload if empty
    if (remaining.isEmpty()) {
      // An emptied list triggers a full reload from page one, which can run alongside the pending
      // delete call.
      loadMessages()
    }
  }
}
