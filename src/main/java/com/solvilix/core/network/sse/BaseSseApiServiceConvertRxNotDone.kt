/*
 * A plain, non-suspending end-marker predicate; as an object, one shared instance serves every
 * caller.
 */
package com.solvilix.core.network.sse

internal object BaseSseApiServiceConvertRxNotDone : (SseResult.Message) -> Boolean {
    override fun invoke(p: SseResult.Message): Boolean {
        // False only for the "[DONE]" end marker.
        return p.data != "[DONE]"
    }
}
