/*
 * Lazily created, process-wide holder of a TinkerPatchApi built from the SBClient V3 Retrofit
 * client, exposing package-private pass-throughs to getPatch and log.
 */
package com.solvilix.biz.hotfix;

import android.content.Context;

import com.google.gson.JsonElement;
import response.ResponseHelper;
import com.solvilix.base.http.SBClient;

import retrofit2.http.Body;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @desc 补丁下载接口
 */
public class TinkerPatchApiService extends ResponseHelper {

    private static TinkerPatchApiService instance;

    private TinkerPatchApi api;

    private TinkerPatchApiService(TinkerPatchApi api) {
        this.api = api;
    }

    public static TinkerPatchApiService getInstance(Context context) {
        // Double-checked creation: the context is only used by the first caller, and later calls
        // return the existing instance whatever context they pass.
        if (instance == null) {
            synchronized (TinkerPatchApiService.class) {
                if (instance == null) {
                    instance = new TinkerPatchApiService(SBClient.getInstanceV3(context).getClient().create(TinkerPatchApi.class));
                }
            }
        }

        return instance;
    }

    Observable<TinkerPatchApi.TinkerPatch> getPatch(@Query("app") String app, @Query("version") String version, @Query("flavor") String flavor) {
        // Returns the Retrofit observable unchanged; no scheduler or error handling is added here.
        return api.getPatch(app, version, flavor);
    }

    Observable<JsonElement> log(@Body TinkerPatchApi.TinkerPatch patch) {
        return api.log(patch);
    }

}
