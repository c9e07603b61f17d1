/*
 * Builds the paper home as a fixed column of rows that render rebuilds from scratch on each call.
 * The init lambda runs first and stores the callbacks through the on…Click setters. Each row reads
 * its callback at tap time, so a callback left unset makes that row do nothing. The rows pass on
 * values taken from the VModelPaperHome given to render.
 */
package com.solvilix.biz.exam.plan.paper.home.components.paperhome

import android.content.Context
import android.view.ViewGroup
import com.solvilix.biz.exam.plan.common.cview.ComponentViews

/**
 * The CET paper home: the level's paper count, then rows for its listening papers, the score
 * estimate, the papers' analysis videos and the guide video. The rows tell the screen's callbacks.
 */
class PaperHomeComponent(
    private val context: Context,
    private val root: ViewGroup,
    onInitViewCallBack: PaperHomeComponent.() -> Unit
) {
    private var onListenPaperSet: ((String, String) -> Unit)? = null
    private var onScoreEstimate: (() -> Unit)? = null
    private var onPaperAnalyse: ((String, Int) -> Unit)? = null
    /**
     * Its five arguments are, in order, video URLs, cover URLs, video title, introduction and
     * introduction title.
     */
    private var onPaperVideo: ((List<String>, List<String>, String, String, String) -> Unit)? = null

    init {
        onInitViewCallBack()
    }

    fun onListenPaperSetClick(listener: (title: String, paperSetsId: String) -> Unit) {
        onListenPaperSet = listener
    }

    fun onScoreEstimateClick(listener: () -> Unit) {
        onScoreEstimate = listener
    }

    fun onPaperAnalyseClick(listener: (title: String, level: Int) -> Unit) {
        onPaperAnalyse = listener
    }

    fun onPaperVideoClick(listener: (videoUrls: List<String>, coverUrls: List<String>, title: String, introInfo: String, introTitle: String) -> Unit) {
        onPaperVideo = listener
    }

    fun render(data: VModelPaperHome) {
        root.removeAllViews()
        // Each title is built once, so the row shows the same text it passes on; a level label 四级
        // gives 四级听力真题.
        val listenTitle = "${data.levelLabel}听力真题"
        val analyseTitle = "${data.levelLabel}真题解析"
        // The count row has no click handler; it only shows the count.
        root.addView(ComponentViews.row(context, data.paperNumLabel))
        // The row passes its own title and the set's id, so the receiving screen can title itself
        // without another lookup.
        root.addView(ComponentViews.row(context, listenTitle) { onListenPaperSet?.invoke(listenTitle, data.paperSetsId) })
        root.addView(ComponentViews.row(context, "估分") { onScoreEstimate?.invoke() })
        root.addView(ComponentViews.row(context, analyseTitle) { onPaperAnalyse?.invoke(analyseTitle, data.level) })
        root.addView(ComponentViews.row(context, data.videoGuideLabel) {
            onPaperVideo?.invoke(data.videoUrls, data.coverUrls, data.videoTitle, data.videoIntro, data.videoIntroTitle)
        })
    }
}
