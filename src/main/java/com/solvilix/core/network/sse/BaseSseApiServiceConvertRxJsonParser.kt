/*
 * Turns one stream message into an object of the class given at construction.
 */
package com.solvilix.core.network.sse

import com.solvilix.base.http.Model

/**
 * Parses each message's data as JSON into clazz using the shared Gson.
 */
internal class BaseSseApiServiceConvertRxJsonParser(private val clazz: Class<Any?>) : (SseResult.Message) -> Any? {
    override fun invoke(p: SseResult.Message): Any? {
        // Malformed JSON makes Gson throw, and the exception reaches the caller; null data gives
        // null.
        return Model.gson().fromJson(p.data, clazz)
    }
}
