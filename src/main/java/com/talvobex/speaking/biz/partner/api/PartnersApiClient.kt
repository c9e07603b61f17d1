/*
 * Keeps one lazily built PartnersApi service and passes each request through to it as an Rx
 * Observable; initialize must run first, because every fetch or save call dereferences api with !!
 * and throws otherwise.
 */
package com.talvobex.speaking.biz.partner.api

import android.content.Context
import com.talvobex.speaking.utils.HttpUtils
import rx.Observable

object PartnersApiClient {

    private var api: PartnersApi? = null

    /**
     * Builds the service only once; repeat calls reuse it and return this for chaining.
     */
    fun initialize(context: Context): PartnersApiClient {
        if (api == null) {
            createApi(context)
        }
        return this
    }

    @JvmStatic
    fun fetchPartners(): Observable<PartnersApi.Partners> {
        return api!!.fetchPartners()
    }

    @JvmStatic
    fun fetchUserSetting(): Observable<PartnersApi.UserSetting> {
        return api!!.fetchUserSetting()
    }

    @JvmStatic
    fun fetchAudioSpeedInfos(): Observable<PartnersApi.AudioSpeedInfos> {
        return api!!.fetchAudioSpeedInfo()
    }

    @JvmStatic
    fun saveUserSetting(body: PartnersApi.SaveUserSettingBody): Observable<PartnersApi.SaveUserSettingResp> {
        return api!!.saveUserSetting(body)
    }

    private fun createApi(context: Context) {
        api = HttpUtils.createApiV3Service(context, PartnersApi::class.java)
    }
}
