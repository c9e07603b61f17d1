/*
 * Builds the word screen's setting guide overlay and shows it once per user; the activity posts it
 * from onCreate. Tapping the guide's setting target opens the settings screen. The guide's
 * position combines a 4 dp horizontal offset with a vertical point at the status bar height plus
 * half the toolbar height.
 */
package com.solvilix.biz.exam.plan.words

import com.solvilix.bay.lib.router.ServiceRouter
import com.solvilix.biz.base.ktx.doOnce
import com.solvilix.biz.common.AccountUtils
import com.solvilix.biz.exam.plan.R2
import com.solvilix.biz.exam.plan.common.helper.GuideHelper
import com.solvilix.biz.word.sdk.SettingRouter
import com.solvilix.util.DisplayUtils

internal class WordGuideRunnable(private val activity: WelriZaWordActivity) : Runnable {
    override fun run() {
        val guide = GuideHelper()
        val resId = R2.WelriZaLayouts.biz_exam_plan_layout_guide_word
        guide.setup(activity, resId, R2.WelriZaIds.word_guide_setting, {
            val service = ServiceRouter.getInstance().get(SettingRouter::class.java)
            activity.startActivity(service?.createIntent(activity))
        })
        // The vertical value uses integer division. For example, a 24 px status bar and a 56 px
        // toolbar give 24 + 56 / 2 = 52 px.
        guide.setPosition(DisplayUtils.dp2px(activity, 4f),
            DisplayUtils.getStatusBarHeight(activity) + activity.getToolbarHeight() / 2)
        // The guide is shown only once per user
        activity.doOnce("SHOW_WORD_GUIDE_" + AccountUtils.getUserId(activity)) {
            guide.show()
        }
    }
}
