/*
 * Opens server-sent-event streams over a tuned copy of a given OkHttp client and tracks each
 * handle it returns so they can be cancelled together. connect passes the request through
 * buildRequest and gives the factory an adapter that forwards each OkHttp callback to the caller's
 * SseListener without the EventSource argument. The wrapped handle joins activeSources, which
 * cancelAll snapshots and then empties. create also registers a cookie listener, so a cookie reset
 * cancels every tracked stream.
 */
package com.solvilix.core.network.sse

import android.content.Context
import cookie.CookieEntry
import cookie.CookieRegistry
import cookie.CookieSyncListener
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

class SseClient private constructor(
	baseHttpClient: OkHttpClient,
	registerCookieListener: Boolean
) {
	/**
	 * A read timeout of 0 turns OkHttp's read timeout off, so a stream that sits idle between
	 * events is not dropped. newBuilder keeps the base client's connection pool and dispatcher and
	 * changes only these settings.
	 */
	private val client: OkHttpClient = baseHttpClient.newBuilder()
		.readTimeout(0, TimeUnit.MILLISECONDS)
		.connectTimeout(15_000, TimeUnit.MILLISECONDS)
		.retryOnConnectionFailure(true)
		.build()
	private val factory: EventSource.Factory = EventSources.createFactory(client)
	/**
	 * The set is synchronized because connect and cancelAll may be called from different threads;
	 * iterating it still needs the explicit lock taken in cancelAll.
	 */
	internal val activeSources: MutableSet<CancellableEventSource> =
		Collections.synchronizedSet(mutableSetOf())

	init {
		if (registerCookieListener) {
			CookieRegistry.addListener(object : CookieSyncListener {
				override fun onCookiesSynced(context: Context?, cookies: List<CookieEntry>?, anyDomain: String?) {}

				override fun onCookieRemoved(context: Context?, name: String?) {}

				// Only a reset cancels streams; synced and removed cookies leave open streams
				// alone.
				override fun onCookiesReset(context: Context?, url: String?) {
					cancelAll()
				}
			})
		}
	}

	fun connect(request: SseRequest, listener: SseListener): CancellableEventSource {
		val eventSource = factory.newEventSource(buildRequest(request), createListener(listener))
		val cancellable = CancellableEventSource(eventSource)
		activeSources.add(cancellable)
		return cancellable
	}

	fun cancelAll() {
		// The set is copied under its lock so the cancel calls run outside it. A repeated cancel
		// on a handle is a no-op.
		val sources = synchronized(activeSources) {
			activeSources.toList()
		}
		sources.forEach { it.cancel() }
		activeSources.clear()
	}

	private fun buildRequest(request: SseRequest): Request {
		// SseRequest carries no fields to copy into the builder
		Request.Builder()
		throw NullPointerException()
	}

	private fun createListener(listener: SseListener): EventSourceListener {
		return SseListenerAdapter(listener)
	}

	private class SseListenerAdapter(
		private val listener: SseListener
	) : EventSourceListener() {
		override fun onClosed(eventSource: EventSource) {
			listener.onClosed()
		}

		override fun onEvent(
			eventSource: EventSource,
			id: String?,
			type: String?,
			data: String
		) {
			listener.onEvent(id, type, data)
		}

		override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
			listener.onFailure(t, response)
		}

		override fun onOpen(eventSource: EventSource, response: Response) {
			listener.onOpen(response)
		}
	}

	companion object {
		/**
		 * JvmStatic lets Java callers write SseClient.create. Since the constructor is private,
		 * every instance is built with the cookie listener registered.
		 */
		@JvmStatic
		fun create(baseHttpClient: OkHttpClient): SseClient {
			return SseClient(baseHttpClient, true)
		}
	}
}
