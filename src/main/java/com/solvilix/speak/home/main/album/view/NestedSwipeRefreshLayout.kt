/*
 * A SwipeRefreshLayout that stops claiming drags that are mostly sideways, so horizontally
 * scrolling children nested inside it keep the gesture. The position recorded on each ACTION_DOWN
 * is the reference point for every later move in that gesture.
 */
package com.solvilix.speak.home.main.album.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class NestedSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0.0f
    private var downY = 0.0f

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val eventX = ev.x
                val eventY = ev.y
                // Example: a touch goes down at (10, 10) and moves to (40, 18) with a slop of 16,
                // which gives xDiff 30 and yDiff 8, so this move is not intercepted.
                val xDiff = abs(eventX - downX)
                val yDiff = abs(eventY - downY)
                // Mostly horizontal drags are left to the children
                if (xDiff > touchSlop && xDiff > yDiff) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
