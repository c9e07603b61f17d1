/*
 * Declares the Retrofit suspend endpoints for user notifications, their per-column variants,
 * column block settings and the check-in WeChat reminder. Each call suspends until the response
 * body is converted; the mark-read, delete and settings calls return raw JSON that
 * MessageRepository ignores.
 */
package com.solvilix.biz.message.common.api

import app.notification.NotificationUserMessage
import app.notification.NotificationUserMessageCategoryInfoList
import app.notification.NotificationUserMessagePage
import app.notification.NotificationUserMessageSettingPage
import app.notification.NotificationWechatReminder
import com.google.gson.JsonElement
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MessageApi {
  @GET("announce/notification/column_info")
  suspend fun getColumnInfo(): NotificationUserMessageCategoryInfoList

  @GET("announce/notification/user_messages/{id}")
  suspend fun getMessage(@Path("id") id: String): NotificationUserMessage

  @GET("announce/notification/user_messages")
  suspend fun getMessages(@Query("page") page: Int): NotificationUserMessagePage

  /**
   * PUT with no body against the column path marks every message of that column read;
   * markMessageRead instead sends a status map for one message.
   */
  @PUT("announce/notification/{columnId}/user_messages")
  suspend fun markCategoryRead(@Path("columnId") columnId: String): JsonElement

  @PUT("announce/notification/user_messages/{id}")
  suspend fun markMessageRead(@Path("id") id: String, @Body body: Map<String, Int>): JsonElement

  @PUT("announce/notification/user_messages")
  suspend fun markAllMessagesRead(@Body body: Map<String, Int>): JsonElement

  @DELETE("announce/notification/user_messages/{id}")
  suspend fun deleteMessage(@Path("id") id: String): JsonElement

  @GET("announce/notification/column_settings")
  suspend fun getColumnSettings(): NotificationUserMessageSettingPage

  /**
   * Form-encoded POST that also sends a _method field defaulting to "POST"; unblockColumn undoes
   * it with DELETE on the same path.
   */
  @POST("announce/notification/column_settings/{columnId}")
  @FormUrlEncoded
  suspend fun blockColumn(
    @Path("columnId") columnId: String,
    @Field("_method") method: String = "POST",
  ): JsonElement

  @DELETE("announce/notification/column_settings/{columnId}")
  suspend fun unblockColumn(@Path("columnId") columnId: String): JsonElement

  @GET("uc/checkin/wechat_remind")
  suspend fun getWechatReminder(): NotificationWechatReminder

  /**
   * Enable and disable share one URL and differ only in body: a full reminder object here, a bare
   * flag map in disableWechatReminder.
   */
  @POST("uc/checkin/wechat_remind")
  suspend fun enableWechatReminder(@Body body: NotificationWechatReminder): JsonElement

  @POST("uc/checkin/wechat_remind")
  suspend fun disableWechatReminder(@Body body: Map<String, Boolean>): JsonElement

  /**
   * Same path as markCategoryRead and deleteCategoryMessages; the HTTP verb alone selects list,
   * mark-read or delete.
   */
  @GET("announce/notification/{columnId}/user_messages")
  suspend fun getCategoryMessages(
    @Path("columnId") columnId: String,
    @Query("page") page: Int,
  ): NotificationUserMessagePage

  @DELETE("announce/notification/{columnId}/user_messages")
  suspend fun deleteCategoryMessages(@Path("columnId") columnId: String): JsonElement
}
