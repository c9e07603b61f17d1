/*
 * Retrofit declaration of one multipart POST to a fixed absolute URL. It sends caller headers, a
 * map of named parts and one file part, and returns the whole Response so the response headers
 * stay readable.
 */
package com.solvilix.biz.web.handler.audio.unisound;

import com.google.gson.JsonElement;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

public interface UniSoundApi {

    @Multipart
    @POST("https://edu.hivoice.cn/eval/aac")
    Observable<Response<JsonElement>> getAudioResult(
            @HeaderMap Map<String, String> headers,
            @PartMap Map<String, RequestBody> params,
            @Part MultipartBody.Part body
    );
}
