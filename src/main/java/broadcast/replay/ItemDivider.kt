/*
 * Draws a 2-pixel horizontal line under every attached item of a RecyclerView, in the paint colour
 * given to the constructor. getItemOffsets reserves 2 pixels below each item, and onDraw fills
 * exactly that gap, inset by dpToPx(20f) from both item edges.
 */
package broadcast.replay

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solvilix.biz.base.ktx.dpToPx

class ItemDivider(color: Int) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint()

    init {
        paint.color = color
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // This must match the 2-pixel height drawn in onDraw; otherwise the line overlaps the next
        // item or leaves a gap.
        outRect.bottom = 2
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDraw(canvas, parent, state)
        repeat(parent.childCount) {
            val child = parent.getChildAt(it)
            val start = child.left + child.context.dpToPx(20f)
            val bottom = child.bottom
            val end = child.right - child.context.dpToPx(20f)
            canvas.drawRect(start.toFloat(), bottom.toFloat(), end.toFloat(), (bottom + 2).toFloat(), paint)
        }
    }
}
