/*
 * Declares the Retrofit endpoints for app updates as RxJava Observables: one fetches hotfix
 * release details, the other streams an APK from an absolute URL. The data classes hold the
 * response fields.
 */
package com.solvilix.core.appupdate.api

import androidx.annotation.Keep
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import rx.Observable

internal interface AppUpdateApi {

    @GET("/lune/app_hotfix_release")
    fun fetchAppHotfixRelease(): Observable<AppHotfixRelease>

    @Streaming
    @GET
    fun downloadApk(@Url url: String): Observable<ResponseBody>

    @Keep
    data class AppHotfixRelease(
            val appName: String,
            val newVersion: String,
            val releaseNote: String,
            val packages: String
    )

    @Keep
    data class PackageInfo(
            val channel: String,
            val flavor: String,
            val md5: String,
            val size: String,
            val url: String
    )
}
