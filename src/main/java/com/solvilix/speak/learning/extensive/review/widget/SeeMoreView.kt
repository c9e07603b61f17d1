/*
 * Shows a text clipped to five lines, with a toggle that expands it to up to 100 lines and
 * collapses it again. setText puts the text in the clipped view and in a second, unclipped view,
 * and resets to the collapsed state. After layout, the second view's line count decides whether
 * the toggle is shown. Each click flips the label, maxLines and left icon together, and the
 * expanded flag records the current state. Views are bound in init, before either path can run.
 */
package com.solvilix.speak.learning.extensive.review.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solvilix.speak.R

class SeeMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var seeMoreText: TextView
    private lateinit var contentText: TextView
    private lateinit var lineCountText: TextView

    /**
     * False means collapsed to five lines; setText resets it, so any new text starts collapsed.
     */
    private var expanded: Boolean = false

    init {
        inflate(context, R.layout.view_see_more, this)
        bindViews()
        bindClick()
    }

    private fun bindClick() {
        seeMoreText.setOnClickListener {
            if (expanded) {
                seeMoreText.text = "展开"
                contentText.maxLines = 5

                val drawable = ContextCompat.getDrawable(context, R.drawable.icon_show_more)
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // intrinsic size; a null drawable simply clears the icon.
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight);
                seeMoreText.setCompoundDrawables(drawable, null, null, null);
            } else {
                seeMoreText.text = "收起"
                contentText.maxLines = 100

                val drawable = ContextCompat.getDrawable(context, R.drawable.icon_show_less)
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight);
                seeMoreText.setCompoundDrawables(drawable, null, null, null);
            }
            // Flipped only after the views are updated, so the branch above always tests the state
            // from before the click.
            expanded = !expanded

        }
    }

    private fun bindViews() {
        seeMoreText = findViewById(R.id.tv_see_more)!!
        contentText = findViewById(R.id.tv_content)!!
        lineCountText = findViewById(R.id.tv_line_count)!!

    }

    fun setText(text: String) {
        contentText.text = text
        lineCountText.text = text
        seeMoreText.text = "展开"
        contentText.maxLines = 5
        expanded = false
        // The unrestricted copy of the text tells whether the toggle is needed once laid out
        post {
            // Strictly more than five: a text of exactly five lines fits while collapsed, so the
            // toggle is hidden.
            if (lineCountText.lineCount > 5) {
                seeMoreText.visibility = View.VISIBLE
            } else {
                seeMoreText.visibility = View.GONE
            }
        }
    }
}
