/*
 * Lazily creates one shared client for AwardCoinsApi from SBClient and turns a channel name into
 * the award-coins request.
 */
package com.solvilix.biz.web.handler.recreatepatch;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;

import rx.Observable;

public class AwardCoinsManager {
    private static volatile AwardCoinsManager instance;
    private AwardCoinsApi api;

    private AwardCoinsManager(Context context) {
        api = SBClient.getInstanceV3(context).getClient().create(AwardCoinsApi.class);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance; the first caller's context
     * is the one used.
     */
    public static synchronized AwardCoinsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AwardCoinsManager(context);
        }
        return instance;
    }

    public Observable<JsonElement> awardCoins(String channel) {
        // Each call builds a fresh request body with only channel set.
        AwardCoinsApi.AwardCoinsBody body = new AwardCoinsApi.AwardCoinsBody();
        body.channel = channel;
        return api.awardCoins(body);
    }
}
