/*
 * Lists the apps from MobileApi through a lazily built singleton on SBClient's Retrofit client.
 * fetchApps unwraps each response with the inherited toObservable into the app list.
 */
package com.solvilix.biz.common.api.service;

import android.content.Context;

import com.solvilix.api.mobile.MobileApi;
import com.solvilix.api.mobile.model.App;
import com.solvilix.base.http.SBClient;

import java.util.List;

import response.ResponseHelper;
import rx.Observable;

/**
 * The maker's Android apps (MobileApi), each with its store page.
 */
public class AppApi extends ResponseHelper {

    private static AppApi instance;
    private final MobileApi api;

    private AppApi(MobileApi api) {
        this.api = api;
    }

    /**
     * The first caller's context builds the client, and later calls reuse that instance whatever
     * context they pass.
     */
    public static synchronized AppApi getInstance(Context context) {
        if (instance == null) {
            instance = new AppApi(SBClient.getInstance(context).getClient().create(MobileApi.class));
        }
        return instance;
    }

    public Observable<List<App>> fetchApps() {
        return api.fetchAllAndroidApps().flatMap(this::toObservable);
    }
}
