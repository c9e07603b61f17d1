/*
 * Adds launchSafely to any ViewModel: it starts block in viewModelScope and catches the block's
 * failures, so they reach errorCallback and do not crash the scope. Cancellation is rethrown, so
 * cancelling the scope still stops the coroutine normally.
 */
package com.solvilix.speak.learning.paragraph.api

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvilix.base.http.HttpErrorV3
import com.solvilix.base.http.Model
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Runs block in the view model's scope; a failed request reaches errorCallback with its HTTP code and the
 * error body's msg (code -1 and the exception's message when no answer came).
 */
fun ViewModel.launchSafely(
    errorCallback: (code: Int, msg: String?) -> Unit,
    block: suspend CoroutineScope.() -> Unit
): Job = viewModelScope.launch {
    try {
        block()
    } catch (e: CancellationException) {
        // Rethrown first because CancellationException is an Exception, and the last catch would
        // otherwise swallow it.
        throw e
    } catch (e: HttpException) {
        val body = try {
            // Reading or parsing the error body can fail in its own right; any such failure gives
            // null, and the HTTP status message is used instead.
            e.response()?.errorBody()?.string()?.let { Model.fromJson(it, HttpErrorV3::class.java)?.msg }
        } catch (e2: Exception) {
            null
        }
        // For example, a 403 whose body parses with msg set reports (403, msg); with an unreadable
        // body it reports (403, e.message()).
        errorCallback(e.code(), body ?: e.message())
    } catch (e: Exception) {
        errorCallback(-1, e.message)
    }
}
