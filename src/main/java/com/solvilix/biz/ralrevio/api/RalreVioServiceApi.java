/*
 * Declares the Retrofit endpoints used for hot patching. A trace log post, a check post that sends
 * the ClientSpec as the body and gets back a Result, and a GET for a full patch URL. Result and
 * Trace are marked @Keep because their public fields map to the request and response bodies.
 */
package com.solvilix.biz.ralrevio.api;

import android.net.Uri;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.solvilix.biz.ralrevio.spec.ClientSpec;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

import ralrevio.RalreVioManager;

/**
 * Tinker API
 */
public interface RalreVioServiceApi {

    /**
     * 日志上传.
     */
    @POST("/lune/tinker_v2/log")
    Observable<JsonElement> trace(@Body Trace trace);

    @POST("/lune/tinker_v2/check")
    Observable<Result> uploadRalreVioSpec(@Body ClientSpec spec);

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url Uri uri);

    @Keep
    class Result {
        public String id;
        public String patchId;

        public String hash;
        public String url;
    }

    @Keep
    class Trace {
        public String id;
        public String app;
        public String flavor;
        public String version;
        public boolean success;

        /**
         * Copies the identifying fields from the patch info, with tinkerId becoming id.
         */
        public Trace(RalreVioManager.PatchInfo info, boolean success) {
            this.app = info.packageName;
            this.flavor = info.flavor;
            this.id = info.tinkerId;
            this.version = info.versionName;
            this.success = success;
        }
    }
}
