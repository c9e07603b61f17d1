/*
 * Retrofit interface for one POST that sends a DataBody as the request body. The signature,
 * timestamp and content type travel as headers, and the reply is parsed into DataResult. Both
 * classes are marked @Keep.
 */
package com.solvilix.speak.ocpx.api;

import io.realm.internal.Keep;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface OcpxApi {

    // 指定数据类型
    @Keep
    class DataBody {
        public String ouId;
        public String pkg;
        public int channel;
        public long timestamp;
        public int type; // 埋点类型
        public int dataType; // 逻辑类型
        public int ascribeType; // 归因方式
    }

    @Keep
    class DataResult {
        /**
         * Holds the reply's ret code and msg text exactly as the server sends them.
         */
        public int ret;
        public String msg;
    }

    @POST("/api/uploadActiveData")
    Observable<DataResult> uploadActiveData(@Header("signature") String signature,
                                                    @Header("timestamp") long timestamp,
                                                    @Header("Content-Type") String contentType,
                                                    @Body DataBody body);

}
