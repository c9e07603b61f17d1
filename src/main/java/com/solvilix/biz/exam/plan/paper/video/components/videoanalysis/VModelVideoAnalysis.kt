/*
 * Holds one video analysis entry's cover URLs, title, video id and whether it is the last item.
 */
package com.solvilix.biz.exam.plan.paper.video.components.videoanalysis

import com.solvilix.base.http.Model

data class VModelVideoAnalysis(
    val coverUrls: List<String>,
    val titleLabel: String,
    val videoId: String,
    val isLastItem: Boolean,
) : Model()
