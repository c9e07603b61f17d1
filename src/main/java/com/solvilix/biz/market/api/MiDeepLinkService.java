/*
 * Lazily shared wrapper over MiApi that reduces each MiDeepLink reply to its deeplink string; the
 * public constructor lets a caller pass its own MiApi instead of using the singleton.
 */
package com.solvilix.biz.market.api;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import rx.functions.Func1;

import rx.Observable;

public class MiDeepLinkService {

  private static MiDeepLinkService instance;

  private final MiApi miApi;

  public MiDeepLinkService(MiApi miApi) {
    this.miApi = miApi;
  }

  /**
   * Synchronized so that concurrent first calls build one instance; ctx only matters on that first
   * call, and later calls return the cached service.
   */
  public static synchronized MiDeepLinkService getInstance(Context ctx) {
    if (instance == null) {
      instance = new MiDeepLinkService(
          SBClient.getInstanceV3(ctx)
              .getClient()
              .create(MiApi.class));
    }
    return instance;
  }

  public Observable<String> getDeepLink(String appId, String packageName, String detailStyle) {
    return miApi.getMiDeepLink(appId, packageName, detailStyle)
        .map(new Func1<MiApi.MiDeepLink, String>() {
          @Override
          public String call(MiApi.MiDeepLink miDeepLink) {
            // A reply without deeplink maps to null, and RxJava 1 passes that on to subscribers.
            return miDeepLink.deeplink;
          }
        });
  }
}
