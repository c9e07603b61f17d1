/*
 * Sends an audio file plus text form fields as a multipart request through
 * UniSoundApi.getAudioResult. One shared instance is created lazily under the class lock from
 * SBClient.getInstanceV3, so the Context is used only on that first call.
 */
package app.voice;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.web.handler.audio.unisound.UniSoundApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;

/**
 * 语音识别上传器
 */

public class UniSoundUploader {

    private final UniSoundApi api;

    public UniSoundUploader(UniSoundApi api) {
        this.api = api;
    }

    public static synchronized UniSoundUploader getInstance(
            Context context) {
        if (instance == null) {
            SBClient sbClient = SBClient.getInstanceV3(context);
            UniSoundApi uniSoundApi = sbClient.getClient().create(UniSoundApi.class);
            instance = new UniSoundUploader(uniSoundApi);
        }
        return instance;
    }

    private static UniSoundUploader instance;

    public Observable<Response<JsonElement>> upload(
            Map<String, String> query,
            Map<String, String> m,
            File voice) {
        Map<String, RequestBody> multiValueMap = new HashMap<>();
        // Each form value becomes its own text/plain part under the same key; the query map goes
        // to the API as given.
        for (String key : m.keySet()) {
            multiValueMap.put(key, RequestBody.create(MediaType.parse("text/plain"), m.get(key)));
        }
        //Part
        RequestBody body = RequestBody.create(MediaType.parse("audio/aac"), voice);
        // The file is sent as audio/aac under the form name voice and keeps its own file name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("voice", voice.getName(), body);
        return api.getAudioResult(query, multiValueMap, part);
    }

}
