/*
 * Wraps the BroadcastApi interface so screens fetch pages, IM signatures, staff and sensitive
 * words through one Service obtained from getService.
 */
package com.solvilix.biz.broadcast.common.api

import android.content.Context
import com.solvilix.base.http.SBClient
import com.solvilix.biz.broadcast.common.api.model.BroadcastWrapper
import com.solvilix.biz.broadcast.common.api.model.IMStaffsWrapper
import com.solvilix.biz.broadcast.common.api.model.IMUserSig
import com.solvilix.biz.broadcast.common.api.model.SensitiveWords
import rx.Observable

/** The live course service (BroadcastApi) under the names the broadcast screens use. */
object BroadcastApiService {

    /**
     * Every list page asks for 10 courses.
     */
    const val PAGE_SIZE = 10

    /**
     * The internal constructor keeps creation inside the module, through getService.
     */
    class Service internal constructor(private val api: BroadcastApi) {
        fun getBroadcastPage(page: Int): Observable<BroadcastWrapper> = api.fetchBroadcastList(PAGE_SIZE, page)
        fun getIMUserSig(planId: String): Observable<IMUserSig> = api.fetchIMUserSig(planId)
        fun getIMStaffs(courseId: String): Observable<IMStaffsWrapper> = api.fetchIMStaffs(courseId)
        fun getSensitiveWords(): Observable<SensitiveWords> = api.fetchSensitiveWords()
    }

    /**
     * Creates the BroadcastApi from SBClient's V3 client on every call; callers keep the Service
     * rather than calling this repeatedly.
     */
    fun getService(context: Context): Service =
        Service(SBClient.getInstanceV3(context).client.create(BroadcastApi::class.java))
}
