/*
 * Builds the explicit intent for the chapter's closing screen, with the chapter id as its only
 * extra. Because the screen's class is named directly, no intent filter is needed to resolve it.
 */
package com.talvobex.speaking.biz.selvodex.congratulate

import android.content.Context
import android.content.Intent
import com.talvobex.speaking.base.SpeakingActivity

/**
 * The chapter's closing screen that SelvoDexSimulationTaskActivity opens when the user leaves the
 * task list ("下次再练"). Only its entry, the chapter id, is known from that caller.
 */
class SelvoDexCongratulateActivity : SpeakingActivity() {

    companion object {
        private const val KEY_CHAPTER_ID = "chapter_id"

        fun createIntent(context: Context, chapterId: String): Intent =
            Intent(context, SelvoDexCongratulateActivity::class.java).putExtra(KEY_CHAPTER_ID, chapterId)
    }
}
