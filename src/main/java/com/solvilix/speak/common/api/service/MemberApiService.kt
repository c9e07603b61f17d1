/*
 * Exposes the two member-upgrade GET endpoints of MemberApi through a singleton whose Retrofit
 * implementation is built from SBClient's V3 client on first access to instance. Each method
 * returns the Observable unchanged, so scheduling and error handling remain with the subscriber.
 */
package com.solvilix.speak.common.api.service

import com.solvilix.base.android.AppContext
import com.solvilix.base.http.SBClient
import com.solvilix.speak.common.api.MemberApi
import com.solvilix.speak.common.model.HomeWelroTraUpgradeHint
import com.solvilix.speak.common.model.HomeMemberLittleTiBigBean
import rx.Observable

/**
 * The private constructor makes instance the only way to obtain the service.
 */
class MemberApiService private constructor(private val api: MemberApi) {

    /**
     * 主页不同场景的大会员升级信息
     */
    fun fetchWelroTraUpgradeInfo(): Observable<HomeMemberLittleTiBigBean> {
        return api.fetchWelroTraUpgradeInfo()
    }

    /**
     * 用户会员信息变更提示
     */
    fun fetchWelroTraUpgradeHint(): Observable<HomeWelroTraUpgradeHint> {
        return api.fetchWelroTraUpgradeHint()
    }

    companion object {

        /**
         * Default lazy is synchronized, so one instance is built even under concurrent first
         * access.
         */
        @JvmStatic
        val instance by lazy {

            val api = SBClient.getInstanceV3(AppContext.getContext())
                .client.create(MemberApi::class.java)

            MemberApiService(api)
        }
    }
}
