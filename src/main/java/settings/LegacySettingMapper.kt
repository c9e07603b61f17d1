/*
 * Matches each stored value against the enum entries and falls back to a fixed default when none
 * matches, while speed is always SPEED100.
 */
package settings

import android.content.Context
import com.solvilix.speak.common.model.UserSetting
import com.solvilix.speak.learning.extensive.practice.Mode
import com.solvilix.speak.learning.extensive.practice.PlayTimes
import com.solvilix.speak.learning.extensive.practice.Rate
import com.solvilix.speak.learning.extensive.practice.Setting
import com.solvilix.speak.learning.extensive.practice.SpeedRate
import practice2.PracticePrefs

/**
 * Turns the server's train setting (mode and spell rate as ints) into the practice [Setting], with the
 * playback choices kept on the device (auto next, play times, auto hide).
 */
object LegacySettingMapper {

    @JvmStatic
    fun toSetting(context: Context, userSetting: UserSetting): Setting {
        // No Mode whose mode equals the stored int gives SCRATCH; likewise an unmatched spell rate
        // gives RATE30 and unmatched play times give ONE.
        val mode = Mode.values().firstOrNull { it.mode == userSetting.mode } ?: Mode.SCRATCH
        val rate = Rate.values().firstOrNull { it.rate == userSetting.spellRate } ?: Rate.RATE30
        val times = PracticePrefs.getListenPlayTimes(context)
        val playTimes = PlayTimes.values().firstOrNull { it.times == times } ?: PlayTimes.ONE
        // Auto next and auto hide are read from PracticePrefs on every call, so the result follows
        // the device's current choices.
        return Setting(mode, rate, SpeedRate.SPEED100, PracticePrefs.isExtensiveAutoNext(context), playTimes,
            PracticePrefs.isExtensiveAutoHide(context))
    }
}
