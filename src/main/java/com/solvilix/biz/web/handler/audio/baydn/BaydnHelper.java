/*
 * Uploads an audio file and resolves it to a URL. A media token is fetched for the given code with
 * the format "aac", the file is uploaded with that token, and the upload's callback return body is
 * parsed as JSON for its data.url field.
 */
package com.solvilix.biz.web.handler.audio.baydn;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.solvilix.biz.common.model.AliYunOSS;
import com.solvilix.speak.common.model.MediaToken;
import com.solvilix.biz.common.utils.AliYunClientUtil;

import rx.functions.Func1;

import java.io.File;

import media.MediaTokenApi;

import rx.Observable;

public class BaydnHelper {
    @Keep
    public static class BaydnOption {
        /**
         * Gson fills mediaCode from the JSON field named key.
         */
        @SerializedName("key")
        public String mediaCode;
    }

    /**
     * Upload failures, parse failures and a body without data.url all end in a single null
     * emission, not an error, so subscribers must check for null. Errors from fetchToken itself
     * are not caught here and still reach onError.
     */
    public static Observable<String> uploadAudio(final Context context, final String code, final File file) {
        return MediaTokenApi.getInstance(context).fetchToken(code, "aac").flatMap(new Func1<MediaToken, Observable<String>>() {
            @Override
            public Observable<String> call(MediaToken token) {
                try {
                    String returnBody = AliYunClientUtil.uploadFile(context, token, file.getAbsolutePath())
                            .getServerCallbackReturnBody();
                    AliYunOSS oss = new Gson().fromJson(returnBody, AliYunOSS.class);
                    if (oss != null && oss.data != null && oss.data.url != null) {
                        return Observable.just(oss.data.url);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return Observable.just(null);
            }
        });
    }
}
