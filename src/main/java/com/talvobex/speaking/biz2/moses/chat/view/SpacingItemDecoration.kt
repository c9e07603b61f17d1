/*
 * Adds a left inset of `spacing` pixels to the item at adapter position 0 only, leaving every
 * other item and side at zero.
 */
package com.talvobex.speaking.biz2.moses.chat.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view being removed reports NO_POSITION (-1), so it gets no offset.
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) { // 只为第一个项设置左边距
            outRect.left = spacing
        }
    }
}
