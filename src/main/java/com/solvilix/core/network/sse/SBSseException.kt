/*
 * Exception for SSE failures that carries the HTTP code and up to 8 KB of the response body;
 * buildException assembles it from an optional cause and response.
 */
package com.solvilix.core.network.sse

import okhttp3.Response

class SBSseException(
    message: String,
    cause: Throwable? = null,
    val httpCode: Int = -1,
    val errorBody: String? = null,
) : RuntimeException(message, cause) {
    companion object {
        fun buildException(e: Throwable?, response: Response?): SBSseException {
            // -1 means there was no response, and it keeps the HTTP part out of the message.
            val code = response?.code ?: -1
            val body = runCatching {
                // 最多读取 8KB 响应体
                response?.peekBody(1024 * 8L)?.string()
            }.getOrNull()

            val message = buildString {
                append("SSE failure")
                // For example, code 503 with cause "timeout" gives "SSE failure (HTTP 503):
                // timeout".
                if (code > 0) {
                    append(" (HTTP ")
                    append(code)
                    append(")")
                }
                val causeMessage = e?.message
                if (!causeMessage.isNullOrBlank()) {
                    append(": ")
                    append(causeMessage)
                }
            }

            return SBSseException(
                message = message,
                cause = e,
                httpCode = code,
                errorBody = body
            )
        }
    }
}
