/*
 * A suspending predicate over stream messages, for places that expect a suspend
 * (SseResult.Message) -> Boolean.
 */
package com.solvilix.core.network.sse

internal class BaseSseApiServiceConvertNotDone : suspend (SseResult.Message) -> Boolean {
    override suspend fun invoke(p: SseResult.Message): Boolean {
        // The "[DONE]" sentinel ends the stream; every other message passes.
        return p.data != "[DONE]"
    }
}
