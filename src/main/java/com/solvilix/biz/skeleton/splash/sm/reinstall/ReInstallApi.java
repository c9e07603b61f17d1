/*
 * Declares the Retrofit calls for reinstalling: fetchApkInfo sends app, version, flavor and
 * channel as query parameters to the check endpoint and emits an ApkInfo, and downloadApk fetches
 * the given URL, such as that ApkInfo's url, with @Streaming so the body is read as a stream
 * rather than buffered whole.
 */
package com.solvilix.biz.skeleton.splash.sm.reinstall;

import androidx.annotation.RestrictTo;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ReInstallApi {
    @GET("/lune/safemodepatch/check")
    Observable<ApkInfo> fetchApkInfo(
            @Query("app") String appName,
            @Query("version") String version,
            @Query("flavor") String flavor,
            @Query("channel") String channel
    );

    @Streaming
    @GET
    Observable<ResponseBody> downloadApk(@Url String url);
}
