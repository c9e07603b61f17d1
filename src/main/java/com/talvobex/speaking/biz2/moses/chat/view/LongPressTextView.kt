/*
 * Turns a text view into a long-press source: while enabled it takes every touch event itself and
 * calls performLongClick once the system long-press timeout passes, unless the finger lifts or the
 * gesture is cancelled first. ACTION_DOWN schedules the shared runnable, and ACTION_UP or
 * ACTION_CANCEL removes it.
 */
package com.talvobex.speaking.biz2.moses.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.abs

open class LongPressTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val longPressRunnable by lazy {
        Runnable {
            performLongClick()
        }
    }

    private var downY = 0f
    private var moved = false
    private var touchCallBack: TouchCallBack? = null

    interface TouchCallBack

    /**
     * Returning true without calling super while enabled consumes the whole gesture, so the normal
     * TextView touch and click handling never runs; a disabled view falls back to default
     * dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) {
            return super.dispatchTouchEvent(ev)
        }

        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                moved = false
                downY = y
                // The delay is the platform long-press timeout, so this matches the system
                // long-press timing.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout().toLong())
            }

            MotionEvent.ACTION_MOVE -> {
                // The 28-pixel threshold is measured from the down point, and the flag only flips
                // past it. With down at y=100, a move to 130 sets moved, and coming back to 110
                // clears it; a move of exactly 28 changes nothing.
                if (!moved && abs(y - downY) > 28f) {
                    moved = true
                } else if (moved && abs(y - downY) < 28f) {
                    moved = false
                }
            }

            MotionEvent.ACTION_UP -> {
                removeCallbacks(longPressRunnable)
            }

            MotionEvent.ACTION_CANCEL -> {
                removeCallbacks(longPressRunnable)
            }
        }
        return true
    }

    fun setTouchCallBack(touchCallBack: TouchCallBack) {
        this.touchCallBack = touchCallBack
    }

    companion object

}
