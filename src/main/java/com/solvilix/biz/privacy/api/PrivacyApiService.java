/*
 * Lazily builds one Retrofit proxy of PrivacyApi from the v3 SBClient on the first getInstance,
 * then forwards calls to it unchanged.
 */
package com.solvilix.biz.privacy.api;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import rx.Observable;

/**
 * The privacy policy API on the app's v3 client.
 */
public class PrivacyApiService {

    private static PrivacyApiService instance;

    private final PrivacyApi api;

    private PrivacyApiService(PrivacyApi api) {
        this.api = api;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context given on
     * later calls is ignored.
     */
    public static synchronized PrivacyApiService getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyApiService(SBClient.getInstanceV3(context).getClient().create(PrivacyApi.class));
        }
        return instance;
    }

    public Observable<PrivacyApi.PrivacyPolicyVersion> getPrivacyPolicyVersion(String app) {
        return api.getPrivacyPolicyVersion(app);
    }
}
