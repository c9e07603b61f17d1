/*
 * Represents each SseListener callback as a value; unlike onFailure, Failure requires a non-null
 * error.
 */
package com.solvilix.core.network.sse

import okhttp3.Response

sealed class SseResult {
	data class Open(val response: Response) : SseResult()
	data class Message(val id: String?, val type: String?, val data: String) : SseResult()
	data class Failure(val error: Throwable, val response: Response?) : SseResult()
	object Closed : SseResult()
}
