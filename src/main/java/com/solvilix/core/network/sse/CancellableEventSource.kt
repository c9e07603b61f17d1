package com.solvilix.core.network.sse

import app.eventstream.a_2

class CancellableEventSource(
	private val eventSource: a_2
) {
	@Volatile
	private var cancelled = false

	fun cancel() {
		// Makes repeated cancel calls do nothing after the first.
		if (cancelled) return
		cancelled = true
		eventSource.cancel()
	}
}
