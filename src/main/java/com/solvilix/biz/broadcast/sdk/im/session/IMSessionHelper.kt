/*
 * Keeps the application context for the live chat and reports every room join and send as failed
 * with ERROR_NO_IM_SERVICE. isInitialized turns true only after init, and callers must treat
 * onError as the normal outcome of join and sendText.
 */
package com.solvilix.biz.broadcast.sdk.im.session

import android.content.Context

/**
 * The live chat's IM session. The chat runs on the Tencent IM SDK, which no registry serves: here
 * there is no IM service, so joining a room and sending fail (as with the service unreachable) and
 * the chat stays disconnected.
 */
object IMSessionHelper {

    interface Callback {
        fun onSuccess()
        fun onError(code: Int, message: String)
    }

    const val ERROR_NO_IM_SERVICE = -1

    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        // It keeps the application context rather than the one passed in, so an Activity handed to
        // init is not held here.
        appContext = context.applicationContext
    }

    fun isInitialized(): Boolean = appContext != null

    /** Signs in with the user's IM signature and joins the room's group. */
    fun join(roomId: String, userId: String, userSig: String, callback: Callback) {
        // The callback runs synchronously on the caller's thread, before join returns.
        callback.onError(ERROR_NO_IM_SERVICE, "聊天室暂不可用")
    }

    /** Sends a text to the room's group. */
    fun sendText(roomId: String, text: String, callback: Callback) {
        callback.onError(ERROR_NO_IM_SERVICE, "聊天室暂不可用")
    }

    fun quit(roomId: String) {
    }
}
