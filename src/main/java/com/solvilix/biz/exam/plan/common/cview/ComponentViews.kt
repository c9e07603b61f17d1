/*
 * Builds one plain text row for a list component's root.
 */
package com.solvilix.biz.exam.plan.common.cview

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/** The plain rows the exam plan's list components put in their roots. */
internal object ComponentViews {

    fun row(context: Context, text: CharSequence, onClick: (() -> Unit)? = null): TextView =
        TextView(context).apply {
            this.text = text
            setTextColor(Color.parseColor("#FF333333"))
            textSize = 16f
            // 16 dp in pixels; at density 2.0 the padding is 32 px on each side.
            val pad = (16 * context.resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            // Full width and content height; these are LinearLayout parameters.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Without onClick no listener is set, so the row stays unclickable.
            if (onClick != null) {
                setOnClickListener { onClick() }
            }
        }
}
