/*
 * Reports the index of the first visible item to a callback whenever it changes, both during user
 * drags and when scrolling settles. onScrollStateChanged tracks whether a drag is active and logs
 * a tracking event when a drag starts. onScrolled reacts only while dragging, and updatePosition
 * suppresses repeats of lastPosition.
 */
package explanation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tracking.EventTracker

class PositionScrollListener(private val onPositionChanged: (Int) -> Unit) :
    RecyclerView.OnScrollListener() {

    private var scrolling = false
    private var lastPosition = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Settling after a fling counts as not dragging, so fling or programmatic motion is
        // reported only once, when the list becomes idle.
        scrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            updatePosition(recyclerView)
        }
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            EventTracker.getInstance().setEvent("Listen_WordDetail_Click")
                .addParam("icon_name", "页面滑动").track()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        //若不处于拖拽状态则忽略当前滑动事件
        if (!scrolling) {
            return
        }
        updatePosition(recyclerView)
    }

    private fun updatePosition(view: RecyclerView) {
        val firstVisibleItem = findFirstVisiblePosition(view)
        if (lastPosition != firstVisibleItem && firstVisibleItem >= 0) {
            lastPosition = firstVisibleItem
            onPositionChanged(firstVisibleItem)
        }
    }

    private fun findFirstVisiblePosition(view: RecyclerView): Int {
        // This requires a LinearLayoutManager; any other layout manager throws ClassCastException
        // here.
        val layoutManager = view.layoutManager as LinearLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        return if (firstVisibleItem < 0) RecyclerView.NO_POSITION else firstVisibleItem
    }
}
