/*
 * Renders one row per lecture sheet into root, removing the rows of any earlier setItems call. The
 * init lambda runs during construction, where the caller can set the click listener. The listener
 * is read at tap time, so one set later still applies, and an unset listener makes rows do
 * nothing.
 */
package com.solvilix.biz.exam.plan.lecture.components.sheets

import android.content.Context
import android.view.ViewGroup
import com.solvilix.biz.exam.plan.common.cview.ComponentViews

/** The plan's lecture sheets, one row each; a row tells its sheet's first address. */
class LectureSheetsComponent(
    private val context: Context,
    private val root: ViewGroup,
    init: LectureSheetsComponent.() -> Unit
) {
    private var onSheetClick: ((String) -> Unit)? = null

    init {
        init()
    }

    fun setOnSheetClickListener(listener: (url: String) -> Unit) {
        onSheetClick = listener
    }

    fun setItems(items: List<VModelLectureSheet>) {
        root.removeAllViews()
        for (item in items) {
            val row = ComponentViews.row(context, item.title) {
                // A sheet with no URLs ignores taps; only the first URL is passed on.
                item.urls.firstOrNull()?.let { onSheetClick?.invoke(it) }
            }
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.titleIcon, null, null, null)
            root.addView(row)
        }
    }
}
