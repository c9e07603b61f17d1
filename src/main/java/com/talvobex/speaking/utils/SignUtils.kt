/*
 * Joins key and signature with a colon and nothing else, e.g. key "k1" and signature "abc" give
 * "k1:abc". convertSign and create just forward to sign, so all three always agree.
 */
package com.talvobex.speaking.utils

/**
 * Makes the request signature (the `s` query value of the chat and exam APIs) from the key and
 * signature that the signatures endpoint hands out.
 */
object SignUtils {
    @JvmStatic
    fun sign(key: String, signature: String): String = "$key:$signature"

    @JvmStatic
    fun convertSign(key: String, signature: String): String = sign(key, signature)

    @JvmStatic
    fun create(key: String, signature: String): String = sign(key, signature)
}
