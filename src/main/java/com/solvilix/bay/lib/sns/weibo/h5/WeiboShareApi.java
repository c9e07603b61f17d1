/*
 * Builds a Retrofit client for WeiboWebApi once per instance, with Gson conversion and RxJava
 * observables. Text-only posts pass the strings straight through, while posts with a picture send
 * every field as a multipart part. parseError reads an HTTP error body with the same Gson.
 */
package com.solvilix.bay.lib.sns.weibo.h5;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.solvilix.base.http.converts.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

/**
 * Posts to Weibo through its web API (WeiboWebApi), text alone or with a picture file, and reads the
 * error body the API answers with into a WeiboWebError.
 */
public class WeiboShareApi {

    /**
     * The Weibo web API's address; read when an instance is made.
     */
    public static String BASE_URL = "https://api.weibo.com/2/";

    /**
     * Content type for the plain multipart fields, the token and the text.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain");

    /**
     * Shared by the converter and parseError, so both read JSON the same way.
     */
    private final Gson gson = new Gson();
    private final WeiboWebApi api;

    public WeiboShareApi() {
        // BASE_URL is read here, so a change to it only affects instances made afterwards.
        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(WeiboWebApi.class);
    }

    public Observable<JsonElement> shareText(String accessToken, String text) {
        return api.share(accessToken, text);
    }

    public Observable<JsonElement> shareTextWithImage(String accessToken, String text, String imageFilePath) {
        // The file is only opened when the request body is written, not here.
        File image = new File(imageFilePath);
        MultipartBody.Part picture = MultipartBody.Part.createFormData("pic", image.getName(),
                RequestBody.create(MediaType.parse("image/*"), image));
        return api.share(RequestBody.create(TEXT, accessToken), RequestBody.create(TEXT, text), picture);
    }

    /**
     * The error Weibo answered with; null where the failure is no HTTP error or its body is no error.
     */
    public WeiboWebError parseError(Throwable e) {
        if (!(e instanceof HttpException)) {
            return null;
        }
        ResponseBody body = ((HttpException) e).response().errorBody();
        if (body == null) {
            return null;
        }
        try {
            // A body that fails to read or holds malformed JSON gives null, as a missing body
            // does.
            return gson.fromJson(body.string(), WeiboWebError.class);
        } catch (IOException | JsonParseException ex) {
            return null;
        }
    }
}
