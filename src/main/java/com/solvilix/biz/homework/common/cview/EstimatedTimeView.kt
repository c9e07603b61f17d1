/*
 * Counts up while running. start stamps the time and posts a tick, which redraws the text and
 * reposts itself each second until stop.
 */
package com.solvilix.biz.homework.common.cview

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** How long the homework has taken so far (mm:ss), counted from start() to stop(). */
class EstimatedTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var startedAt = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // Whole seconds since start, so 125 shows 02:05; minutes are not capped, so 3725 shows
            // 62:05.
            val seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000
            text = String.format("%02d:%02d", seconds / 60, seconds % 60)
            if (running) postDelayed(this, 1000)
        }
    }

    fun start() {
        // A second start is ignored, so the count is not reset; after stop, start counts from
        // 00:00 again.
        if (running) return
        running = true
        startedAt = SystemClock.elapsedRealtime()
        post(tick)
    }

    fun stop() {
        running = false
        removeCallbacks(tick)
    }

    fun isRunning(): Boolean = running
}
