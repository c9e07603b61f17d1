/*
 * Declares a Retrofit service for the pulsar endpoints and the data classes that its JSON bodies
 * map onto. It covers the partner list, the audio speed options, and the user's playback setting,
 * which can be read and saved. Each call returns an Observable, so no request is sent until it is
 * subscribed.
 */
package com.talvobex.speaking.biz.partner.api

import androidx.annotation.Keep
import com.talvobex.speaking.base.model.SerializableModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import rx.Observable

interface PartnersApi {

    /** 获取 伙伴 列表 */
    @GET("/pulsar/partners")
    fun fetchPartners(): Observable<Partners>

    /** 获取 音频 语速 选项 */
    @GET("/pulsar/audio_speed_info")
    fun fetchAudioSpeedInfo(): Observable<AudioSpeedInfos>

    /** 获取 用户 播放偏好 */
    @GET("/pulsar/user_settings/item")
    fun fetchUserSetting(): Observable<UserSetting>

    /** 保存 用户 播放偏好 */
    @POST("/pulsar/user_settings")
    fun saveUserSetting(@Body bodyParams: SaveUserSettingBody): Observable<SaveUserSettingResp>

    @Keep
    data class AudioSpeedInfos (
            val objects: List<AudioSpeedInfo>
    )

    @Keep
    data class AudioSpeedInfo (
            val audioSpeed: Float,
            val audioSpeedLevel: Int,
            val label: String
    )

    @Keep
    data class Partners(
            val objects: List<Partner>
    )

    @Keep
    data class Partner(
            val audioText: String,
            val audioUrl: String,
            val id: String,
            val imageUrl: String,
            val msTtsConfig: MsTtsConfig,
            val name: String,
            val description: String,
            val imageUrlV2: String,
            val accent: String,
            val videoUrl: String     // 视频 URL
    ): SerializableModel()

    @Keep
    data class MsTtsConfig(
            val language: String,
            val style: String,
            val voiceName: String
    ): SerializableModel()

    /**
     * Saving sends only a speed level and a partner id. The response returns the level as a
     * String, while UserSetting reads it as an Int.
     */
    @Keep
    data class SaveUserSettingBody (
            val audioSpeedLevel: Int,
            val partnerId: String
    )

    @Keep
    data class SaveUserSettingResp (
            val audioSpeed: Float,
            val audioSpeedLevel: String,
            val id: String,
            val partnerId: String,
            val userId: String
    )

    /**
     * The full Partner is nested here, so one fetch gives both the speed and that partner's TTS
     * config.
     */
    @Keep
    data class UserSetting(
            val audioSpeed: Float,
            val audioSpeedLevel: Int,
            val id: String,
            val partnerId: String,
            val userId: String,
            val partner: Partner,
            val name: String
    ): SerializableModel()
}
