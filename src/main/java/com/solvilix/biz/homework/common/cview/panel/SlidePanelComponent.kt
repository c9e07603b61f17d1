/*
 * Moves a bottom panel by setting its vertical translation. applyState puts it at the offset when
 * expanded, or leaves only a peek showing when collapsed. It runs after the first layout, on each
 * offset change and on each state change, and setPanelState also notifies the listener.
 */
package com.solvilix.biz.homework.common.cview.panel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.solvilix.biz.homework.R

/**
 * A panel over the bottom of a homework screen: collapsed it shows its top, opened it rises to the
 * offset below the toolbar; its drag view opens and closes it.
 */
class SlidePanelComponent(private val activity: Activity, root: ViewGroup) {

    companion object {
        const val STATE_COLLAPSED = 272
        const val STATE_EXPANDED = 273
    }

    class Listener {
        /**
         * A no-op until a block is set, so setPanelState can call it unconditionally.
         */
        internal var slideChange: (View, Float) -> Unit = { _, _ -> }

        /** The panel and how far it is open, from 0 (collapsed) to 1. */
        fun setOnSlideChange(block: (View, Float) -> Unit) { slideChange = block }
    }

    private val panel: View = root.findViewById(R.id.homework_slide_panel)!!
    private val content: ViewGroup = panel.findViewById(R.id.homework_slide_panel_content)!!
    private val listener = Listener()
    private var offset = 0
    private var state = STATE_COLLAPSED

    init {
        // Posted so the parent has been laid out and has a height when the first position is
        // computed.
        panel.post { applyState() }
    }

    fun getContentLayout(): ViewGroup = content

    /** The view that opens and closes the panel, and the view that scrolls inside it. */
    fun setPanelViews(dragView: View, scrollableView: View) {
        dragView.setOnClickListener {
            setPanelState(if (state == STATE_EXPANDED) STATE_COLLAPSED else STATE_EXPANDED, null)
        }
        scrollableView.isNestedScrollingEnabled = true
    }

    /** Where the opened panel's top stops, in pixels from the screen's top. */
    fun setOffset(offset: Int) {
        this.offset = offset
        applyState()
    }

    fun setListener(block: Listener.() -> Unit) = listener.block()

    fun isOpen(): Boolean = state == STATE_EXPANDED

    /** Opens (STATE_EXPANDED) or closes (STATE_COLLAPSED) the panel; then runs when given. */
    fun setPanelState(state: Int, then: Runnable?) {
        this.state = state
        applyState()
        // Only the end values 0 or 1 are reported; there is no progress in between.
        listener.slideChange(panel, if (state == STATE_EXPANDED) 1f else 0f)
        then?.run()
    }

    private fun applyState() {
        // A panel without a View parent counts the height as 0.
        val parentHeight = (panel.parent as? View)?.height ?: 0
        val peek = (120 * activity.resources.displayMetrics.density).toInt()
        // The peek is 120 dp: a 1600 px parent at density 2.75 gives a 330 px peek and a
        // translation of 1270. Any state other than STATE_EXPANDED is placed as collapsed. A
        // parent shorter than the peek puts the panel at 0.
        panel.translationY = if (state == STATE_EXPANDED) offset.toFloat()
        else (parentHeight - peek).coerceAtLeast(0).toFloat()
    }
}
