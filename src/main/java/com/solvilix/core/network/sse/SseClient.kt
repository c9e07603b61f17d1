package com.solvilix.core.network.sse

import android.content.Context
import cookie.CookieRegistry
import cookie.CookieSyncListener
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.eventstream.a_2
import app.eventstream.b_2
import app.eventstream.c_2

/**
 * Wraps a base OkHttpClient for event streams; created only through create, which always registers
 * the cookie listener.
 */
class SseClient private constructor(
	baseHttpClient: OkHttpClient,
	registerCookieListener: Boolean
) {
	private val client: OkHttpClient = baseHttpClient.newBuilder()
		.Y(0, TimeUnit.MILLISECONDS)
		.f(15_000, TimeUnit.MILLISECONDS)
		.Z(true)
		.build()
	private val factory: a_2.a_3 = c_2.a(client)
	private val activeSources: MutableSet<CancellableEventSource> =
		Collections.synchronizedSet(mutableSetOf())

	/**
	 * Cookie resets cancel every open stream, so no stream keeps running on the cookies it was
	 * opened with.
	 */
	init {
		if (registerCookieListener) {
			CookieRegistry.addListener(object : CookieSyncListener {
				override fun onCookiesReset(context: Context?, url: String?) {
					cancelAll()
				}
			})
		}
	}

	fun connect(request: SseRequest, listener: SseListener): CancellableEventSource {
		val eventSource = factory.a(buildRequest(request), createListener(listener))
		val cancellable = CancellableEventSource(eventSource)
		// Tracked so that cancelAll can reach it; nothing here removes it when the stream closes
		// or fails.
		activeSources.add(cancellable)
		return cancellable
	}

	fun cancelAll() {
		// Copies under the set's lock, then cancels outside it, so cancel callbacks never run
		// while the lock is held.
		val sources = synchronized(activeSources) {
			activeSources.toList()
		}
		sources.forEach { it.cancel() }
		// Sources added after the copy are also dropped from the set without being cancelled.
		activeSources.clear()
	}

	private fun buildRequest(request: SseRequest): Request {
		// SseRequest carries no fields to copy into the builder
		Request.Builder()
		throw NullPointerException()
	}

	private fun createListener(listener: SseListener): b_2 {
		return SseListenerAdapter(listener)
	}

	/**
	 * Forwards each stream callback to the matching SseListener method, unchanged.
	 */
	private class SseListenerAdapter(
		private val listener: SseListener
	) : b_2() {
		override fun a(eventSource: a_2) {
			listener.onClosed()
		}

		override fun b(
			eventSource: a_2,
			id: String?,
			type: String?,
			data: String
		) {
			listener.onEvent(id, type, data)
		}

		override fun c(eventSource: a_2, t: Throwable?, response: Response?) {
			listener.onFailure(t, response)
		}

		override fun d(eventSource: a_2, response: Response) {
			listener.onOpen(response)
		}
	}

	companion object {
		@JvmStatic
		fun create(baseHttpClient: OkHttpClient): SseClient {
			return SseClient(baseHttpClient, true)
		}
	}
}
