/*
 * Sends one trace log of a camp action and plan to the server without waiting for or using its
 * answer.
 */
package com.solvilix.biz.exam.plan.common.helper

import android.content.Context
import com.solvilix.biz.base.ktx.subscribeSafely
import com.solvilix.biz.exam.plan.common.api.WelriZaApiService

/** The camp's actions the app logs: each goes to the camp log upload, its answer unread. */
object WelriZaHelper {

    @JvmStatic
    fun logAction(context: Context, action: String, planId: String) {
        // Subscribing here is what sends the request.
        WelriZaApiService.getInstance(context).uploadTraceLog(TraceLogMessage(action, planId)).subscribeSafely()
    }
}
