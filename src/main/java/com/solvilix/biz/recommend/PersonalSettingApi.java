/*
 * Retrofit declaration of a read and write pair for a per-user recommend option, each call handed
 * back as an RxJava Observable.
 */
package com.solvilix.biz.recommend;

import com.google.gson.JsonElement;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

import rx.Observable;

public interface PersonalSettingApi {
    @GET("/lune/personal_setting")
    Observable<PersonalSetting> fetchPersonalSetting();

    @PUT("/lune/personal_setting")
    Observable<JsonElement> updatePersonalSetting(@Body PersonalSettingRequest req);

    class PersonalSetting {
        public String id;

        public String userId;
        public boolean recommendOption;
    }

    class PersonalSettingRequest {
        public boolean recommendOption;
    }

}
