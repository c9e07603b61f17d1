/*
 * Wraps one Retrofit call, the phone-bind check, in a lazily built singleton on SBClient's default
 * client. Each answer passes through ResponseHelper's toObservable, so callers get the data or an
 * error.
 */
package com.solvilix.biz.checkin.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;

import response.ResponseHelper;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Whether the user has a phone bound (the server answers 404 when none is), asked before the
 * check-in diary and comments may be written. The path is assumed: no file names it.
 */
public class CheckinApi extends ResponseHelper {

    interface Api {
        @GET("api/v1/checkin/phone_bind/")
        Observable<SBResponse<JsonElement>> checkPhoneBind(@Query("type") int type);
    }

    private static CheckinApi instance;
    private final Api api;

    private CheckinApi(Api api) {
        this.api = api;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Contexts passed after
     * the first are not used.
     */
    public static synchronized CheckinApi get(Context context) {
        if (instance == null) {
            instance = new CheckinApi(SBClient.getInstance(context).getClient().create(Api.class));
        }
        return instance;
    }

    public Observable<JsonElement> checkPhoneBind(int type) {
        return api.checkPhoneBind(type).flatMap(this::toObservable);
    }
}
