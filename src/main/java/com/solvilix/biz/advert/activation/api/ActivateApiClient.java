/*
 * Keeps one lazily created client whose ActivateApi comes from the SBClient V3 Retrofit instance.
 * Only the Huawei report is exposed, returned as an Observable that has not yet been subscribed.
 */
package com.solvilix.biz.advert.activation.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;

import rx.Observable;

public class ActivateApiClient {

    private static ActivateApiClient instance;

    private ActivateApi api;

    private ActivateApiClient(ActivateApi api) {
        this.api = api;
    }

    public synchronized static ActivateApiClient getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context builds the client; contexts passed by later calls
            // are ignored.
            instance = new ActivateApiClient(SBClient.getInstanceV3(context).getClient().create(ActivateApi.class));
        }
        return instance;
    }

    public Observable<JsonElement> activateHuawei(ActivateApi.HuaweiRequestData huaweiRequestData) {
        return api.activateHuaweiTrack(huaweiRequestData);
    }

}
