/*
 * Fetches the user's word settings over SBClient's Retrofit client. A lazily built singleton wraps
 * the Retrofit service. fetchBdcSetting passes each SBResponse through the inherited toObservable,
 * so callers receive the BdcSetting itself.
 */
package com.solvilix.biz.common.api.client;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.common.model.BdcSetting;

import response.ResponseHelper;
import retrofit2.http.GET;
import rx.Observable;

/**
 * The user's word settings (pronunciation, Chinese definitions) kept on the server. The path is
 * assumed: no file names the request.
 */
public class BdcSettingApi extends ResponseHelper {

    interface Service {
        @GET("api/v1/bdc/user_setting/")
        Observable<SBResponse<BdcSetting>> fetchBdcSetting();
    }

    private static BdcSettingApi instance;
    private final Service api;

    private BdcSettingApi(Service api) {
        this.api = api;
    }

    /**
     * Synchronized so that only one instance is ever built; the first caller's context creates it,
     * and later contexts are ignored.
     */
    public static synchronized BdcSettingApi getInstance(Context context) {
        if (instance == null) {
            instance = new BdcSettingApi(SBClient.getInstance(context).getClient().create(Service.class));
        }
        return instance;
    }

    public Observable<BdcSetting> fetchBdcSetting() {
        return api.fetchBdcSetting().flatMap(this::toObservable);
    }
}
