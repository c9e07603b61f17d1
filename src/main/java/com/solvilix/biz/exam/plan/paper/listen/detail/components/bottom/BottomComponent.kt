/*
 * Builds the original-text row and the other sections' rows once at construction, after the init
 * lambda has stored the callbacks. sectionIds and titleList are parallel lists, so titleList needs
 * an entry for every id or rendering throws IndexOutOfBoundsException. A section tap moves
 * position to that section and rebuilds, so it drops out of the list and the one left reappears.
 * update only stores data, which the original-text row reads at tap time, so it needs no rebuild.
 */
package com.solvilix.biz.exam.plan.paper.listen.detail.components.bottom

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.solvilix.biz.exam.plan.common.cview.ComponentViews

/**
 * The listening detail's bottom: the original text of the section, and the paper's other sections
 * to go to (the current one, at position, is not offered).
 */
class BottomComponent(
    private val context: Context,
    private val root: ViewGroup,
    private var position: Int,
    private val sectionIds: List<String>,
    private val titleList: List<String>,
    init: BottomComponent.() -> Unit
) {
    private var onSelected: ((String, String) -> Unit)? = null
    private var onWeb: ((String) -> Unit)? = null
    /**
     * Null until update is called; until then the original-text row ignores taps.
     */
    private var data: VModelBottom? = null

    init {
        init()
        render()
    }

    fun onSectionSelected(listener: (sectionId: String, titleLabel: String) -> Unit) {
        onSelected = listener
    }

    fun onWebClick(listener: (originalTextIds: String) -> Unit) {
        onWeb = listener
    }

    fun update(data: VModelBottom) {
        this.data = data
    }

    private fun render() {
        root.removeAllViews()
        root.addView(ComponentViews.row(context, "查看原文") { data?.let { onWeb?.invoke(it.originalTextIds) } })
        val sections = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(sections)
        // With ids a, b, c and position 1, rows show a and c; tapping c sets position 2, reports c
        // with its title, and the rebuild shows a and b.
        sectionIds.forEachIndexed { index, id ->
            if (index != position) {
                sections.addView(ComponentViews.row(context, titleList[index]) {
                    // position must change before render, or the rebuild would still hide the old
                    // section.
                    position = index
                    onSelected?.invoke(id, titleList[index])
                    render()
                })
            }
        }
    }
}
