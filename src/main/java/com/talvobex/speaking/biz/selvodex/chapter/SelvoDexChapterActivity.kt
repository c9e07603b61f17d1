/*
 * Builds the explicit intent that opens the chapter screen; the chapter id is its only extra,
 * stored as a string under the chapter_id key.
 */
package com.talvobex.speaking.biz.selvodex.chapter

import android.content.Context
import android.content.Intent
import com.talvobex.speaking.base.SpeakingActivity

/**
 * A SelvoDex chapter, opened by TalvobexSpeakListener for a chapter URL
 * (solvilix.native.app://.../aispeaking/chapter?chapter_id=...). Only its entry, the chapter id,
 * is known from that caller.
 */
class SelvoDexChapterActivity : SpeakingActivity() {

    companion object {
        private const val KEY_CHAPTER_ID = "chapter_id"

        /**
         * Exposes the companion object itself as a static field, so Java code can call
         * launcher.createIntent as it would from Kotlin.
         */
        @JvmField
        val launcher = this

        fun createIntent(context: Context, chapterId: String): Intent =
            Intent(context, SelvoDexChapterActivity::class.java).putExtra(KEY_CHAPTER_ID, chapterId)
    }
}
