/*
 * Works out how many recording attempts a practice lesson allows and how many are suggested from
 * the audio length.
 */
package practice2

import app.abtest.experiments.TwoVariantTest
import com.solvilix.speak.common.api.ExtensiveApi
import kotlin.math.ceil

object PracticeLimits {
    // 30% of the input, rounded up, capped at 5
    @JvmStatic
    fun calcSuggestedTimes(audioDurationSec: Int): Int {
        // For example, 7 s gives ceil(2.1) = 3, and 20 s gives 6, which is capped to 5.
        var suggested = ceil(audioDurationSec * 0.3f).toInt()
        return if (suggested > 5) 5 else suggested
    }

    @JvmStatic
    fun getTotalTimes(
        trialBalance: ExtensiveApi.SpeakTrialBalance?,
        lessonRecordingTimesLimit: Int
    ): Int {
        // A trial balance wins as remaining plus used; without one, the total is 7, lowered to
        // lessonRecordingTimesLimit in the test-two variant.
        return when {
            trialBalance != null -> {
                trialBalance.currentLessonRemainTimes + trialBalance.currentLessonUsedTimes
            }
            else -> when (TwoVariantTest.isTestTwoPlan()) {
                true -> minOf(lessonRecordingTimesLimit, 7)
                false -> 7
            }
        }
    }
}
