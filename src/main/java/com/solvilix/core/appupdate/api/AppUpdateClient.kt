/*
 * Wraps AppUpdateApi in a lazily created singleton that builds the Retrofit service from SBClient
 * on first use and passes both calls straight through.
 */
package com.solvilix.core.appupdate.api

import android.content.Context
import com.solvilix.base.http.SBClient
import okhttp3.ResponseBody
import response.ResponseHelper
import rx.Observable

internal class AppUpdateClient private constructor(
        private val api: AppUpdateApi
) : ResponseHelper() {

    fun fetchAppHotfixRelease(): Observable<AppUpdateApi.AppHotfixRelease> {
        return api.fetchAppHotfixRelease()
    }

    fun downloadApk(url: String): Observable<ResponseBody> {
        return api.downloadApk(url)
    }

    companion object {

        @Volatile private var instance: AppUpdateClient? = null

        private fun createClient(context: Context): AppUpdateClient {
            val client = SBClient.getInstanceV3(context).client
            val api = client.create(AppUpdateApi::class.java)
            return AppUpdateClient(api)
        }

        /**
         * Double-checked locking: the volatile read skips the lock once set, and the second check
         * inside synchronized stops two threads racing on first use from building two clients.
         * Only the first caller's context is ever used.
         */
        @JvmStatic fun getInstance(context: Context): AppUpdateClient {
            return instance ?: synchronized(this@Companion) {
                return instance ?: createClient(context).also {
                    instance = it
                }
            }
        }
    }
}
