/*
 * Wraps the V3 listen API in a lazily created singleton and, for two calls, reads
 * `OfflineSystem.enabled` on every call to choose between a cached stream and the network. In
 * online mode each emitted value is passed to `saveAsync` under a fixed key. Offline mode reads
 * that same key back, so offline data exists only after an earlier online fetch has stored it.
 */
package com.solvilix.speak.common.api.service

import com.google.gson.reflect.TypeToken
import com.solvilix.base.android.AppContext
import com.solvilix.base.http.SBClient
import com.solvilix.speak.common.api.ListenV3Api
import com.solvilix.speak.common.model.LuckyUserInfo
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.learning.extensive.download.utils.OfflineSystem
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import rx.Observable

class OfflineListenV3ApiService private constructor() : ListenService(
    SBClient.getInstanceV3(AppContext.get()).client.create(ListenV3Api::class.java),
    AppContext.get()
) {

    companion object {
        /**
         * The SYNCHRONIZED lazy builds exactly one instance, even when several threads call
         * `getInstance` for the first time at once.
         */
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OfflineListenV3ApiService()
        }

        @JvmStatic
        fun getInstance(): OfflineListenV3ApiService = INSTANCE
    }

    /**
     * Subclassing `TypeToken` keeps the full generic type `Page<LuckyUserInfo>`, so `observeCache`
     * gets more than the erased `Page` class.
     */
    class LuckyUserPageType : TypeToken<Page<LuckyUserInfo>>()

    // Offline mode serves cached data; otherwise network results are cached as they arrive.
    override fun fetchUserProfile(): Observable<UserProfile> = if (OfflineSystem.enabled) {
        OfflineSystem.observeCache(
            "commonKey/UserProfile",
            UserProfile::class.java
        )
    } else {
        super.fetchUserProfile().doOnNext {
            OfflineSystem.saveAsync("commonKey/UserProfile", it)
        }
    }

    override fun fetchLuckUserList(): Observable<Page<LuckyUserInfo>> =
        if (OfflineSystem.enabled) {
            OfflineSystem.observeCache(
                "commonKey/LuckyUserInfo",
                LuckyUserPageType().type
            )
        } else {
            super.fetchLuckUserList().doOnNext {
                OfflineSystem.saveAsync("commonKey/LuckyUserInfo", it)
            }
        }
}
