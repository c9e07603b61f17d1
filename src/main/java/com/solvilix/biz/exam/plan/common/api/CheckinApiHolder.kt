/*
 * Creates the check-in Retrofit service once, lazily; the volatile field and the second check
 * inside synchronized stop two threads from each creating one.
 */
package com.solvilix.biz.exam.plan.common.api

import android.content.Context
import com.solvilix.base.http.SBClient

/** The camp check-in requests ([CheckinApi]) on the v3 host, as [WelriZaApiService]; one instance. */
object CheckinApiHolder {
    @Volatile
    private var api: CheckinApi? = null

    @JvmStatic
    fun get(context: Context): CheckinApi = api ?: synchronized(this) {
        api ?: SBClient.getInstanceV3(context).client.create(CheckinApi::class.java).also { api = it }
    }
}
