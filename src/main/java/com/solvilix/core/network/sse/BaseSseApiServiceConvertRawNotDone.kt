/*
 * The same end-marker test as BaseSseApiServiceConvertNotDone, as a separate suspend function
 * class.
 */
package com.solvilix.core.network.sse

internal class BaseSseApiServiceConvertRawNotDone : suspend (SseResult.Message) -> Boolean {
    override suspend fun invoke(p: SseResult.Message): Boolean {
        // False only for the "[DONE]" end marker.
        return p.data != "[DONE]"
    }
}
