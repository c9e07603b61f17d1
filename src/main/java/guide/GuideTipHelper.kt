/*
 * Each tip has one boolean in a private preferences file. canShow stays true until the matching
 * mark call writes true, and nothing here clears it.
 */
package guide

import android.content.Context

/**
 * The once-only tips of the paragraph practice page (slow replay after "not understood", the
 * bilingual replay after "still not understood"): each shows until it is marked shown, remembered
 * in the app's preferences.
 */
object GuideTipHelper {
    private const val PREFS = "guide_tips"
    private const val SLOW_REPLAY = "paragraph_slow_replay_shown"
    private const val UNKNOWN_AGAIN = "paragraph_unknown_again_shown"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * A missing key reads as false, so a fresh install shows the tip.
     */
    fun canShowSlowReplayGuide(context: Context): Boolean = !prefs(context).getBoolean(SLOW_REPLAY, false)

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so a following
     * canShow already sees true.
     */
    fun markSlowReplayGuideShown(context: Context) = prefs(context).edit().putBoolean(SLOW_REPLAY, true).apply()

    fun canShowUnknownAgainGuide(context: Context): Boolean = !prefs(context).getBoolean(UNKNOWN_AGAIN, false)

    fun markUnknownAgainGuideShown(context: Context) = prefs(context).edit().putBoolean(UNKNOWN_AGAIN, true).apply()
}
