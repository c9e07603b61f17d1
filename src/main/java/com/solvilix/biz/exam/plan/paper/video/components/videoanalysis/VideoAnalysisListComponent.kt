/*
 * Renders one row per analysis video, replacing earlier rows on each setItems call. The init
 * lambda stores the callback, which each row reads at tap time and which passes only the video id.
 */
package com.solvilix.biz.exam.plan.paper.video.components.videoanalysis

import android.content.Context
import android.view.ViewGroup
import com.solvilix.biz.exam.plan.common.cview.ComponentViews

/** The papers' analysis videos, one row each; a row tells its video's id. */
class VideoAnalysisListComponent(
    private val context: Context,
    private val root: ViewGroup,
    init: VideoAnalysisListComponent.() -> Unit
) {
    private var onClick: ((String) -> Unit)? = null

    init {
        init()
    }

    fun onVideoClick(listener: (videoId: String) -> Unit) {
        onClick = listener
    }

    fun setItems(items: List<VModelVideoAnalysis>) {
        root.removeAllViews()
        for (item in items) {
            root.addView(ComponentViews.row(context, item.titleLabel) { onClick?.invoke(item.videoId) })
        }
    }
}
