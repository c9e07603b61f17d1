/*
 * Builds the explicit intent for the simulation practice screen; the chapter id is its only extra,
 * stored as a string under the chapter_id key.
 */
package com.talvobex.speaking.biz.selvodex.simulation.review

import android.content.Context
import android.content.Intent
import com.talvobex.speaking.base.SpeakingActivity

/**
 * The chapter's simulation practice, opened from SelvoDexSimulationTaskActivity ("开始练习") for a
 * result: RESULT_OK closes the task list. Only its entry, the chapter id, is known from that caller.
 */
class SelvoDexSimulationReviewActivity : SpeakingActivity() {

    companion object {
        /**
         * This key string matches the one the other chapter screens use, but each class declares
         * its own private copy.
         */
        private const val KEY_CHAPTER_ID = "chapter_id"

        fun createIntent(context: Context, chapterId: String): Intent =
            Intent(context, SelvoDexSimulationReviewActivity::class.java).putExtra(KEY_CHAPTER_ID, chapterId)
    }
}
