/*
 * Declares Retrofit calls for one personal setting resource. GET returns the whole setting, and
 * PUT sends only the recommend flag and returns the raw JSON reply, both as RxJava Observables.
 */
package com.solvilix.biz.app.sdk.recommend;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

import rx.Observable;

public interface PersonalSettingApi {

    @GET("/lune/personal_setting")
    Observable<PersonalSetting> fetchPersonalSetting();

    @PUT("/lune/personal_setting")
    Observable<JsonElement> updatePersonalSetting(@Body PersonalSettingRequest request);

    @Keep
    class PersonalSetting {
        public String id;
        public String userId;
        public boolean recommendOption;
    }
    
    @Keep
    class PersonalSettingRequest {
        public boolean recommendOption;
    }
}
