/*
 * Fetches a deep link for an app id, package name and detail style, all sent as query parameters;
 * MiDeepLink holds the parsed reply.
 */
package com.solvilix.biz.market.api;

import androidx.annotation.Keep;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MiApi {

  @GET("/lune/deeplink")
  Observable<MiDeepLink> getMiDeepLink(
      @Query("app_id") String appId,
      @Query("package_name") String packageName,
      @Query("detail_style") String detailStyle);

  @Keep
  class MiDeepLink {
    public String deeplink;
  }
}
