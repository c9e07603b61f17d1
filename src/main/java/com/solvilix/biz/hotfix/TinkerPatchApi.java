/*
 * Retrofit interface for the patch server: getPatch queries by app, version and flavor for a
 * TinkerPatch, and log posts a TinkerPatch back and returns the raw JSON reply.
 */
package com.solvilix.biz.hotfix;

import com.google.gson.JsonElement;
import com.solvilix.base.http.Model;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface TinkerPatchApi {

    /**
     * A leading slash makes Retrofit resolve the path from the host root, not from the base URL's
     * path.
     */
    @GET("/lune/tinker/check")
    Observable<TinkerPatch> getPatch(@Query("app") String app, @Query("version") String version, @Query("flavor") String flavor);

    @POST("/lune/tinker/log")
    Observable<JsonElement> log(@Body TinkerPatch patch);

    class TinkerPatch extends Model {

        public String id;
        public String app;
        public String version;
        public String url;
        public String flavor;
        public boolean success;

    }
}
