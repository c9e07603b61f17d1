/*
 * Renders one row per paper, replacing any earlier rows on each render call. The init lambda
 * stores the choose callback, which each row reads at tap time, so a row does nothing while it is
 * unset.
 */
package com.solvilix.biz.exam.plan.paper.listen.list.components.paperlist

import android.content.Context
import android.view.ViewGroup
import com.solvilix.biz.exam.plan.common.cview.ComponentViews

/** The listening papers of a set, one row each; a row tells the paper chosen. */
class PaperListComponent(
    private val context: Context,
    private val root: ViewGroup,
    init: PaperListComponent.() -> Unit
) {
    private var onChoose: ((String, String) -> Unit)? = null

    init {
        init()
    }

    fun onChooseSet(listener: (paperId: String, title: String) -> Unit) {
        onChoose = listener
    }

    fun render(items: List<VModelPaperItem>) {
        root.removeAllViews()
        for (item in items) {
            // The title passed on is the same label the row shows.
            root.addView(ComponentViews.row(context, item.paperTitleLabel) { onChoose?.invoke(item.paperId, item.paperTitleLabel) })
        }
    }
}
