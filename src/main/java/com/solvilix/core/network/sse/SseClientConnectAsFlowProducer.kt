/*
 * Producer block for a channel-backed flow. It opens an SSE connection and forwards each listener
 * callback into the channel as an SseResult, then suspends until the channel closes. Failure and
 * closure send a final result and close the channel.
 */
package com.solvilix.core.network.sse

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import okhttp3.Response

internal class SseClientConnectAsFlowProducer(private val client: SseClient) :
    suspend (ProducerScope<SseResult>) -> Unit {
    override suspend fun invoke(channel: ProducerScope<SseResult>) {
        val connection = client.connect(SseRequest(), object : SseListener {
            override fun onOpen(response: Response) {
                channel.trySend(SseResult.Open(response))
            }

            override fun onEvent(id: String?, event: String?, data: String) {
                // trySend does not suspend, so if the buffer is full the result is dropped instead
                // of blocking the listener.
                channel.trySend(SseResult.Message(id, event, data))
            }

            override fun onFailure(throwable: Throwable?, response: Response?) {
                // The failure is sent as a value first, and then the channel is closed with an
                // exception so the flow ends in error.
                channel.trySend(
                    SseResult.Failure(
                        throwable ?: SBSseException.buildException(null, response),
                        response
                    )
                )
                channel.close(SBSseException.buildException(throwable, response))
            }

            override fun onClosed() {
                channel.trySend(SseResult.Closed)
                channel.close()
            }
        })
        // This cleanup runs both when a callback closes the channel and when the collector
        // cancels.
        channel.awaitClose {
            client.activeSources.remove(connection)
            connection.cancel()
        }
    }
}
