/*
 * Describes one video's covers, text, type, status, URLs and progress, and serves as
 * PaperSets.guideVideo; strings and lists default to empty, level and videoType to 1, the rest to
 * 0.
 */
package com.solvilix.biz.exam.plan.common.api.model

import com.solvilix.base.http.Model

data class VideoMetaData(
    val id: String = "",
    val coverImageUrls: List<String> = emptyList(),
    val title: String = "",
    val level: Int = 1,
    val description: String = "",
    val videoType: Int = 1,
    val status: Int = 0,
    val videoUrls: List<String> = emptyList(),
    val createDate: String = "",
    val process: Long = 0L,
    val coverImageName: String = "",
    val videoName: String = ""
) : Model()
