/*
 * Wraps the banner AutoScrollViewPager with a switch, on at start, that setScrollEnable flips;
 * while it is off, both touch methods return false, so the pager ignores swipes.
 */
package com.solvilix.speak.misc.cview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class AutoScrollViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : com.solvilix.ui.cview.banner.AutoScrollViewPager(context, attrs) {

    private var scrollEnable = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false here lets parent views keep the gesture.
        if (!scrollEnable) return false
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!scrollEnable) return false
        return super.onTouchEvent(ev)
    }

    fun setScrollEnable(enable: Boolean) {
        scrollEnable = enable
    }
}
