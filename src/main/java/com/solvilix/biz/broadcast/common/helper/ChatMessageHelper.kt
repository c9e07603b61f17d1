/*
 * Posts text through IMSessionHelper; success is silent.
 */
package com.solvilix.biz.broadcast.common.helper

import android.content.Context
import android.widget.Toast
import com.solvilix.biz.broadcast.sdk.im.session.IMSessionHelper

/** Sends a chat message to a live room's group; a failure is told to the user. */
object ChatMessageHelper {

    @JvmStatic
    fun send(context: Context, liveRoomId: String, message: String) {
        IMSessionHelper.sendText(liveRoomId, message, object : IMSessionHelper.Callback {
            override fun onSuccess() {}

            // This message parameter shadows the chat text, so the toast shows the IM error's
            // message, not what the user wrote.
            override fun onError(code: Int, message: String) {
                Toast.makeText(context, "发送失败：$message", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
