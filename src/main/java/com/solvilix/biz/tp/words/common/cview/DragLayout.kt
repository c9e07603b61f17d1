/*
 * Lets the one child given to setDragView be dragged inside this FrameLayout through
 * ViewDragHelper, clamped between its margins and the far edges, then settled on release to the
 * nearer side edge at its last top. The bounds and ranges are lazy, so they are read from the
 * child's margins and measured size on first use and stay fixed after that. The callback captures
 * only that child and records its top as it moves, and computeScroll keeps going while
 * continueSettling reports that settling is still running.
 */
package com.solvilix.biz.tp.words.common.cview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

class DragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mViewDragHelper: ViewDragHelper by lazy {
        ViewDragHelper.create(this, 1.0f, DragViewCallback())
    }

    /**
     * Must be set before the first touch, since capture and every bound read it, and reading an
     * unset lateinit throws.
     */
    private lateinit var mDragView: View

    private val mTopBound: Int by lazy {
        (mDragView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
    }

    private val mLeftBound: Int by lazy {
        (mDragView.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
    }

    private val mHorizontalDragRange: Int by lazy {
        // Farthest left the child may reach: a 1080-wide layout, a 200-wide child and a 20 margin
        // give 860.
        measuredWidth - mDragView.measuredWidth - mLeftBound
    }

    private val mVerticalDragRange: Int by lazy {
        measuredHeight - mDragView.measuredHeight - mTopBound
    }

    override fun computeScroll() {
        super.computeScroll()
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.f0(this)
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return mViewDragHelper.H(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        mViewDragHelper.A(event)
        // Returning true claims the gesture, so later move and up events also reach this method.
        return true
    }

    fun setDragView(dragView: View) {
        this.mDragView = dragView
    }

    inner class DragViewCallback() : ViewDragHelper.Callback() {

        private var lastTop = 0

        override fun tryCaptureView(childView: View, pointerId: Int): Boolean {
            return childView == mDragView
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return mHorizontalDragRange
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return mVerticalDragRange
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return when {
                left <= mLeftBound -> mLeftBound
                // With bounds of 20 and 860, a left of -5 becomes 20 and a left of 900 becomes
                // 860.
                left >= mHorizontalDragRange -> mHorizontalDragRange
                else -> left
            }
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return when {
                top <= mTopBound -> mTopBound
                top >= mVerticalDragRange -> mVerticalDragRange
                else -> top
            }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Only the horizontal position snaps; lastTop keeps the vertical position where the
            // drag ended.
            val finalLeft = getSettlePosition()
            mViewDragHelper.G(finalLeft, lastTop)
            invalidate()
        }

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            top: Int,
            dx: Int,
            dy: Int,
        ) {
            lastTop = top
            invalidate()
        }

        // Snaps the released view to whichever horizontal edge is closer
        private fun getSettlePosition(): Int {
            // With a range of 860 the midpoint is 430, so a left of 500 settles at 860 and a left
            // of 300 at the left margin.
            return if (mDragView.left >= mHorizontalDragRange * 0.5f) {
                mHorizontalDragRange
            } else {
                mLeftBound
            }
        }
    }
}
