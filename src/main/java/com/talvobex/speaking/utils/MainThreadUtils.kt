/*
 * Queues a closure on the main thread, now or after a delay, through a new main-looper Handler.
 */
package com.talvobex.speaking.utils

import android.os.Handler
import android.os.Looper

/**
 * 在主线程执行闭包
 */
fun postToMain(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post { action() }
}

fun postToMainDelayed(
    delayMillis: Long, action: () -> Unit
) {
    Handler(Looper.getMainLooper()).postDelayed({ action() }, delayMillis)
}
