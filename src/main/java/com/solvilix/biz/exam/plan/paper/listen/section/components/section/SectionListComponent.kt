/*
 * Renders one row per section with its logo as the leading drawable, replacing earlier rows on
 * each bind call. Every row passes the full lists of ids and labels with its own index, so the
 * receiver can offer the other sections without fetching again.
 */
package com.solvilix.biz.exam.plan.paper.listen.section.components.section

import android.content.Context
import android.view.ViewGroup
import com.solvilix.biz.exam.plan.common.cview.ComponentViews

/** A paper's listening sections; a tap tells all sections' ids and labels and the tapped index. */
class SectionListComponent(
    private val context: Context,
    private val root: ViewGroup,
    private val onSectionClick: (sectionIds: List<String>, titleList: List<String>, index: Int) -> Unit
) {

    fun bind(items: List<VModelSection>) {
        root.removeAllViews()
        // The two lists are built once per bind, shared by all rows and kept parallel: ids[i] goes
        // with titles[i].
        val ids = ArrayList(items.map { it.sectionId })
        val titles = ArrayList(items.map { it.sectionLabel })
        items.forEachIndexed { index, item ->
            val row = ComponentViews.row(context, item.sectionLabel) { onSectionClick(ids, titles, index) }
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.sectionLogo, null, null, null)
            root.addView(row)
        }
    }
}
