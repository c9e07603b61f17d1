/*
 * Uploads a recording with caller-supplied headers and body fields. Each HTTP response becomes a
 * HiVoiceUploadResult holding the response JSON as text and the parsed session-id header.
 */
package com.solvilix.biz.web.handler.audio.unisound;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;

import rx.functions.Func1;

import java.io.File;
import java.util.Map;

import okhttp3.CacheControl;

import retrofit2.Response;

import rx.Observable;

import app.voice.UniSoundUploader;

public class UniSoundUploadHelper {


    @Keep
    public static class UniSoundOption {
        public Map<String, String> body;
        public Map<String, String> header;
    }

    public static Observable<HiVoiceUploadResult> uploadRecording(
            Context context,
            Map<String, String> header,
            Map<String, String> body,
            File audioFile) {
        return UniSoundUploader.getInstance(context)
                .upload(header, body, audioFile)
                .map(new Func1<Response<JsonElement>, HiVoiceUploadResult>() {
                    @Override
                    public HiVoiceUploadResult call(Response<JsonElement> response) {
                        JsonElement e = response.body();
                        // A missing body becomes an empty string rather than null.
                        String json = e != null ? e.toString() : "";
                        // The playback URL uses https only when the request's cache control was
                        // marked public, and http otherwise.
                        boolean isHttps = isCacheControlPublic(response);
                        HiVoiceSessionInfo info =
                                HiVoiceSessionInfo.parse(response.headers().get("session-id"), isHttps);
                        return new HiVoiceUploadResult(json, info);
                    }
                });
    }

    /**
     * Any failure while reading the request's cache control is caught and treated as not public,
     * which means http.
     */
    private static boolean isCacheControlPublic(Response<JsonElement> response) {
        try {
            CacheControl cacheControl = response.raw().request().cacheControl();
            return cacheControl != null && cacheControl.isPublic();
        } catch (Throwable ignored) {

        }
        return false;
    }
}
