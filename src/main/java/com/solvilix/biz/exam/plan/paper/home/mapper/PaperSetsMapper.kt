/*
 * Turns one level's paper sets into the paper home model: a level label, a bold paper count, and
 * the guide video's title, URLs, covers and description.
 */
package com.solvilix.biz.exam.plan.paper.home.mapper

import android.content.Context
import android.text.Html
import com.solvilix.biz.exam.plan.common.api.model.PaperSets
import com.solvilix.biz.exam.plan.paper.home.components.paperhome.VModelPaperHome

/** A level's paper sets as the paper home shows them (level 1 is CET-4, 2 CET-6). */
object PaperSetsMapper {

    fun map(paperSets: PaperSets, context: Context): VModelPaperHome {
        // Every level other than 2, including unknown values, gets the 四级 label; the raw level is
        // still passed on unchanged.
        val levelLabel = if (paperSets.level == 2) "六级" else "四级"
        return VModelPaperHome(
            levelLabel = levelLabel,
            paperSetsId = paperSets.id,
            level = paperSets.level,
            paperNumLabel = Html.fromHtml("共<b>${paperSets.paperAmount}</b>套真题", Html.FROM_HTML_MODE_LEGACY),
            videoGuideLabel = paperSets.guideVideo.title,
            videoUrls = paperSets.guideVideo.videoUrls,
            coverUrls = paperSets.guideVideo.coverImageUrls,
            videoTitle = paperSets.guideVideo.title,
            videoIntro = paperSets.guideVideo.description,
            videoIntroTitle = paperSets.title
        )
    }
}
