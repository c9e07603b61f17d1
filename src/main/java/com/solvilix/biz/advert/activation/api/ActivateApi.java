/*
 * Retrofit interface for app activation reports to the /lune endpoints, with one method per
 * distribution channel. The nested classes are Gson request bodies: @SerializedName fixes their
 * JSON keys and @Keep keeps them from being removed or renamed by shrinking.
 */
package com.solvilix.biz.advert.activation.api;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Only annotation values reach the wire, not parameter names, so the Xiaomi and Honor oaidMd5
 * parameters are sent as oaid. The Douyin and Rednote paths have no leading slash, so Retrofit
 * resolves them relative to the base URL's path instead of the host root.
 */
public interface ActivateApi {


    /**
     * 小米渠道应用上报
     */
    @GET("/lune/xiaomi_track")
    Observable<JsonElement> activateXiaomiTrack(@Query("channel_type") String channelType,
                                                 @Query("is_joint_modeling") int isJointModeling,
                                                 @Query("oaid") String oaidMd5,
                                                 @Query("ip") String ip,
                                                 @Query("ua") String ua,
                                                 @Query("carrier_id") String carrierId,
                                                 @Query("capital_id") String capitalId,
                                                 @Query("event") String event,
                                                 @Query("event_time") long eventTime,
                                                 @Query("is_debug") int isDebug
    );


    /**
     * 荣耀渠道应用上报
     */
    @GET("/lune/honor_track")
    Observable<JsonElement> activateHonerTrack(
            @Query("oaid") String oaidMd5,
            @Query("ua") String ua,
            @Query("conversionId") int conversionId,
            @Query("conversionTime") long conversionTime
    );

    /**
     * oppo渠道激活上报
     */
    @POST("/lune/oppo_track")
    Observable<JsonElement> activateOppoTrack(
            @Header("timestamp") long timeStamp,
            @Header("Content-Type") String contentType,
            @Body OppoRequestData oppoRequestData
    );


    /**
     * vivo渠道激活上报
     */
    @POST("/lune/vivo_track")
    Observable<JsonElement> activateVivoTrack(
            @Query("timestamp") long timestamp,
            @Query("nonce") String nonce,
            @Body VivoUploadBody vivoUploadBody
    );

    /**
     * 抖音渠道激活上报
     */
    @POST("lune/douyin_track")
    Observable<JsonElement> activateDouyinTrack(
            @Query("oaid") String oaid,
            @Query("android_id") String androidId
    );

    /**
     * 小红书渠道激活上报
     */
    @POST("lune/rednote_track")
    Observable<JsonElement> activateXHSTrack(
            @Query("oaid") String oaid,
            @Query("android_id") String androidId,
            @Query("ua") String ua
    );

    /**
     * 华为渠道激活上报
     */
    @POST("/lune/huawei_track")
    Observable<JsonElement> activateHuaweiTrack(@Body HuaweiRequestData body);

    /**
     * Nested classes in an interface are implicitly public and static, so callers create them
     * directly as ActivateApi.HuaweiRequestData.
     */
    @Keep
    class HuaweiRequestData {
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("callBack")
        public String callBack;
        @SerializedName("actionTime")
        public long actionTime;
        @SerializedName("actionType")
        public String actionType;
    }

    @Keep
    class HuaweiResponseData{
        public String aidName;
        public String appName;
        public String subTaskid;
    }

    /**
     * Sent as the Oppo body together with a separate timestamp header. Unset int fields are
     * serialized as 0, not omitted.
     */
    @Keep
    class OppoRequestData{
        public long timestamp;
        public int channel;
        @SerializedName("ascribeType")
        public int ascribeType;
        public String pkg;
        @SerializedName("ouId")
        public String ouId;
        public int type;
        @SerializedName("dataType")
        public int dataType;
    }

    /**
     * Wraps the conversion entries in dataList; Gson by default leaves out null fields, including
     * a null list.
     */
    @Keep
    class VivoUploadBody{
        @SerializedName("srcType")
        public String srcType;
        @SerializedName("srcId")
        public String srcId;
        @SerializedName("pkgName")
        public String pkgName;
        @SerializedName("dataList")
        public List<VivoRequestData> dataList;
    }

    /**
     * One entry of dataList, pairing a user identifier and its type with a conversion type and
     * time.
     */
    @Keep
    class VivoRequestData{
        @SerializedName("userIdType")
        public String userIdType;
        @SerializedName("userId")
        public String userId;
        @SerializedName("cvType")
        public String cvType;
        @SerializedName("cvTime")
        public long cvTime;
    }

}
