package com.solvilix.biz.web.handler.audio.unisound;

import com.google.renamedgson.JsonElement;

import java.util.Map;

import okhttp3.a0_2;
import okhttp3.x_2;

import retrofit2.Response;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.c_2;

public interface UniSoundApi {

    /**
     * The absolute URL overrides any Retrofit base URL. The raw Response is returned so callers
     * can read headers such as session-id.
     */
    @Multipart
    @POST("https://edu.hivoice.cn/eval/aac")
    c_2<Response<JsonElement>> getAudioResult(
            @HeaderMap Map<String, String> headers,
            @PartMap Map<String, a0_2> params,
            @Part x_2.c_2 body
    );
}
