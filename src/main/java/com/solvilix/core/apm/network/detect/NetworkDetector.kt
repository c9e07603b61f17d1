/*
 * Requests each address of a fixed URL list one after another and reports timing and errors
 * through DetectEventListener. detect walks the list in order and switches to the IO dispatcher
 * for every blocking request, so the caller's thread is not blocked. Each request uses a fresh
 * OkHttpClient whose event listener wraps the caller's callbacks.
 */
package com.solvilix.core.apm.network.detect

import com.solvilix.core.apm.network.detect.eventlistener.DetectEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

internal class NetworkDetector {
    companion object {
        private val detectUrls = arrayOf(
                "https://apiv3.vocab.example/users/user",
                "https://web.vocab.example/account/login",
                "https://assets.vocabcdn.example/cdn/public/prop-types/15.6.2/prop-types.min.js",
                "https://media-image1.vocabcdn.example/storage_media_image/rcfsec/7eacc31e770a4479c605b392489e4588.57e8ba37d13d2041c812b30a4188426b.png",
                "https://txc.qq.com/login.html",
                "https://www.baidu.com/"
        )

        /**
         * Exposes the same array that detect walks; the activity uses its entries to build the
         * list and its size to know when a run is complete.
         */
        fun urls() = detectUrls
    }

    /**
     * Exceptions are swallowed and give an empty string, so errors reach the caller only through
     * the event listener; detect ignores the returned body.
     */
    private fun requestUrl(url: String, listener: DetectEventListener.OnDetectEndListener): String {
        return try {
            val client = OkHttpClient.Builder()
                    .eventListener(DetectEventListener(listener))
                    .build()
            val request = Request.Builder().url(url).build()
            val response = client.newCall(request).execute()
            val body = response.body
            val result = body?.string() ?: ""
            result
        } catch (e: Exception) {
            ""
        }
    }

    suspend fun detect(listener: DetectEventListener.OnDetectEndListener) {
        // Sequential: the next request starts only after the previous withContext call returns.
        detectUrls.forEach {
            withContext(Dispatchers.IO) { requestUrl(it, listener) }
        }
    }
}
