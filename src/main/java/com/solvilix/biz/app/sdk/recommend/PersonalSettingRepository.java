/*
 * Wraps the personal-setting API in one lazily created shared instance whose Retrofit service
 * comes from SBClient's V3 client. A fetch passes straight through, while an update wraps the
 * boolean in a request body. Nothing is sent until the returned Observable is subscribed.
 */
package com.solvilix.biz.app.sdk.recommend;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;

import response.ResponseHelper;
import rx.Observable;

public class PersonalSettingRepository extends ResponseHelper {

    private PersonalSettingApi api;

    private static PersonalSettingRepository instance;

    public PersonalSettingRepository(PersonalSettingApi api) {
        this.api = api;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context only
     * matters on the first call.
     */
    public static synchronized PersonalSettingRepository getInstance(Context context) {
        if (instance == null) {
            PersonalSettingApi api = SBClient.getInstanceV3(context).getClient().create(PersonalSettingApi.class);
            instance = new PersonalSettingRepository(api);
        }
        return instance;
    }

    public Observable<PersonalSettingApi.PersonalSetting> fetchSetting() {
        return api.fetchPersonalSetting();
    }

    public Observable<JsonElement> updateRecommendOption(boolean enabled) {
        PersonalSettingApi.PersonalSettingRequest request = new PersonalSettingApi.PersonalSettingRequest();
        request.recommendOption = enabled;
        return api.updatePersonalSetting(request);
    }
}
