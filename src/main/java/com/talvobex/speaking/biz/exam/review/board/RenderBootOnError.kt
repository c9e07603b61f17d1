/*
 * Shows a short toast with the error's message, or a fixed fallback text when the error is null or
 * its message is null or empty.
 */
package com.talvobex.speaking.biz.exam.review.board

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

internal class RenderBootOnError(private val context: Context) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        val message = error?.message
        val msg = if (TextUtils.isEmpty(message)) "网络未知错误" else message
        Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show()
    }
}
