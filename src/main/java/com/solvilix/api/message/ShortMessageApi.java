package com.solvilix.api.message;

import com.google.gson.JsonElement;
import com.solvilix.api.message.model.ShortMessagePage;
import com.solvilix.api.message.model.ShortMessageReply;
import com.solvilix.base.http.SBResponse;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit service for short messages and the message blacklist; every call returns an Rx Observable that
 * emits the wrapped SBResponse. Message calls address a thread by its numeric id in the path,
 * while the blacklist endpoints identify users by user_id, sent as a form field on POST, a query
 * on GET and a path segment on DELETE.
 */
public interface ShortMessageApi {

    // 获取短消息
    @GET("api/v1/message/")
    Observable<SBResponse<ShortMessagePage>> fetchShortMessages(@Query("page") int pageIndex);

    // 获得短消息详细内容
    @GET("api/v1/message/{message_id}/")
    Observable<SBResponse<JsonElement>> readShortMessage(@Path("message_id") long messageId);

    // 回复短消息
    @FormUrlEncoded
    @POST("api/v1/message/{message_id}/reply/")
    Observable<SBResponse<JsonElement>> replyShortMessage(@Path("message_id") long messageId, @Field("body") String content);

    // 获取短消息与某人的私信内容
    @GET("api/v1/message/{message_id}/reply/")
    Observable<SBResponse<List<ShortMessageReply>>> fetchShortMessageRepies(@Path("message_id") long messageId);

    // 发送私信
    @FormUrlEncoded
    @POST("api/v1/message/")
    Observable<SBResponse<JsonElement>> sendShortMessage(@Field("recipient") String recipient, @Field("subject") String subject, @Field("body") String content);

    // 删除短消息
    @DELETE("api/v1/message/{message_id}/")
    Observable<SBResponse<JsonElement>> deleteShortMessage(@Path("message_id") long messageId);

    /**
     * 加入黑名单
     */
    @FormUrlEncoded
    @POST("api/v1/message/blacklist/")
    Observable<SBResponse<JsonElement>> blockYou(@Field("user_id") long userId);

    /**
     * 获取是否被封禁 (用户是否在黑名单里)
     */
    @GET("api/v1/message/blacklist/")
    Observable<SBResponse<JsonElement>> isUserInBlacklist(@Query("user_id") long userId);

    /**
     * 删除黑名单身份
     */
    @DELETE("api/v1/message/blacklist/{user_id}/")
    Observable<SBResponse<JsonElement>> deletedFromBlacklist(@Path("user_id") long userId);
}
