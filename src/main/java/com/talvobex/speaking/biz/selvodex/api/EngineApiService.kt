/*
 * Builds a single EngineApi client from the shared V3 HTTP client and exposes its token request as
 * an Observable, through one shared instance.
 */
package com.talvobex.speaking.biz.selvodex.api

import com.solvilix.base.android.AppContext
import com.solvilix.base.http.SBClient
import rx.Observable

class EngineApiService private constructor() {

    private val api: EngineApi = SBClient.getInstanceV3(AppContext.getContext()).client.create(EngineApi::class.java)

    fun getToken(): Observable<EngineApi.Token> = api.getToken()

    companion object {
        // SYNCHRONIZED lazy creation builds the service once, even when several threads call
        // getInstance first.
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EngineApiService()
        }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
