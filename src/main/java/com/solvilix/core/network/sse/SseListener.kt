/*
 * Receives the stream callbacks that SseClient forwards from OkHttp, without the EventSource
 * argument.
 */
package com.solvilix.core.network.sse

import okhttp3.Response

interface SseListener {
	fun onOpen(response: Response)
	fun onEvent(id: String?, type: String?, data: String)
	fun onFailure(error: Throwable?, response: Response?)
	fun onClosed()
}
