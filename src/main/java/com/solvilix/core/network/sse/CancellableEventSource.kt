/*
 * Wraps an OkHttp event source so that only the first of repeated cancel calls reaches it.
 */
package com.solvilix.core.network.sse

import okhttp3.sse.EventSource

class CancellableEventSource(
	private val eventSource: EventSource
) {
	@Volatile
	private var cancelled = false

	fun cancel() {
		if (cancelled) return
		cancelled = true
		eventSource.cancel()
	}
}
