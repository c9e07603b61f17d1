/*
 * Wraps AnnounceApi in a shared instance, built lazily on the v3 HTTP client. Each method returns
 * the API's Rx Observable untouched, so no request is sent until a caller subscribes.
 */
package com.solvilix.biz.app.sdk.home.user.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;

import rx.Observable;

public class AnnounceRepo {

    private final AnnounceApi api;

    private static volatile AnnounceRepo instance;

    /**
     * The first call builds the instance from its Context. Later calls return that instance and
     * ignore their Context.
     */
    public static synchronized AnnounceRepo getInstance(Context context) {
        if (instance == null) {
            synchronized (AnnounceRepo.class) {
                if (instance == null) {
                    instance = new AnnounceRepo(
                            SBClient.getInstanceV3(context).getClient().create(AnnounceApi.class));
                }
            }
        }
        return instance;
    }

    public AnnounceRepo(AnnounceApi api) {
        this.api = api;
    }

    public Observable<AnnounceApi.UserNotify> fetchNeedNotify() {
        return api.getNeedNotify();
    }

    public Observable<JsonElement> sendDotNotify() {
        return api.sendDotNotifyOnce();
    }
}
