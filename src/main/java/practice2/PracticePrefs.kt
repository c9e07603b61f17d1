/*
 * Stores the practice-screen settings and guide flags through PreferenceStore, each under its own
 * string key with a fixed default. Readers return that default when nothing has been stored, and
 * setters return PreferenceStore's Boolean result. The play count, auto-hide, auto-next and
 * audio-display setters take a value. The three guide setters only ever write true, so this code
 * offers no way to clear a guide flag once it is set. The context is passed on as nullable, and
 * PreferenceStore decides how null is handled.
 */
package practice2

import android.content.Context
import speak.PreferenceStore

class PracticePrefs {

    companion object {

        private const val KEY_LISTEN_PRACTICE_PLAY_TIMES = "key_listen_practice_play_times"
        private const val KEY_EXTENSIVE_PRACTICE_AUTO_HIDE = "key_extensive_practice_auto_hide"
        private const val KEY_EXTENSIVE_PRACTICE_AUTO_NEXT = "key_extensive_practice_auto_next"
        private const val KEY_LISTEN_PRACTICE_CHOICE_GUIDE = "key_listen_practice_choice_guide"
        private const val KEY_LISTEN_PRACTICE_DISPLAY_AUDIO = "key_listen_practice_display_audio"
        private const val KEY_LISTEN_PRACTICE_DISPLAY_GUIDE = "key_listen_practice_display_guide"
        private const val KEY_LISTEN_PRACTICE_REPEAT_GUIDE = "key_listen_practice_repeat_guide"
        /**
         * getListenPlayTimes returns 1 until setListenPlayTimes has stored a value.
         */
        private const val DEFAULT_LISTEN_PRACTICE_PLAY_TIMES = 1

        @JvmStatic
        fun getListenPlayTimes(context: Context?): Int =
            PreferenceStore.getInt(context, KEY_LISTEN_PRACTICE_PLAY_TIMES, DEFAULT_LISTEN_PRACTICE_PLAY_TIMES)

        @JvmStatic
        fun isExtensiveAutoHide(context: Context?): Boolean =
            PreferenceStore.getBoolean(context, KEY_EXTENSIVE_PRACTICE_AUTO_HIDE, false)

        @JvmStatic
        fun isExtensiveAutoNext(context: Context?): Boolean =
            PreferenceStore.getBoolean(context, KEY_EXTENSIVE_PRACTICE_AUTO_NEXT, false)

        @JvmStatic
        fun isListenChoiceGuide(context: Context?): Boolean =
            PreferenceStore.getBoolean(context, KEY_LISTEN_PRACTICE_CHOICE_GUIDE, false)

        /**
         * This is the only flag that defaults to true, so audio display stays on until it is
         * explicitly set to false.
         */
        @JvmStatic
        fun isListenDisplayAudio(context: Context?): Boolean =
            PreferenceStore.getBoolean(context, KEY_LISTEN_PRACTICE_DISPLAY_AUDIO, true)

        @JvmStatic
        fun isListenDisplayGuide(context: Context?): Boolean =
            PreferenceStore.getBoolean(context, KEY_LISTEN_PRACTICE_DISPLAY_GUIDE, false)

        @JvmStatic
        fun isListenRepeatGuide(context: Context?): Boolean =
            PreferenceStore.getBoolean(context, KEY_LISTEN_PRACTICE_REPEAT_GUIDE, false)

        @JvmStatic
        fun setExtensiveAutoHide(context: Context?, autoHide: Boolean): Boolean =
            PreferenceStore.putBoolean(context, KEY_EXTENSIVE_PRACTICE_AUTO_HIDE, autoHide)

        /**
         * No range check is made, so any Int, including 0 or a negative number, is stored as
         * given.
         */
        @JvmStatic
        fun setListenPlayTimes(context: Context?, listenPlayTimes: Int): Boolean =
            PreferenceStore.putInt(context, KEY_LISTEN_PRACTICE_PLAY_TIMES, listenPlayTimes)

        @JvmStatic
        fun setExtensiveAutoNext(context: Context?, autoNext: Boolean): Boolean =
            PreferenceStore.putBoolean(context, KEY_EXTENSIVE_PRACTICE_AUTO_NEXT, autoNext)

        /**
         * Takes no value and always writes true, so isListenChoiceGuide reads false until this has
         * run once and true from then on; the display and repeat guide setters below behave the
         * same way.
         */
        @JvmStatic
        fun setListenChoiceGuide(context: Context?): Boolean =
            PreferenceStore.putBoolean(context, KEY_LISTEN_PRACTICE_CHOICE_GUIDE, true)

        @JvmStatic
        fun setListenDisplayAudio(context: Context?, displayAudio: Boolean): Boolean =
            PreferenceStore.putBoolean(context, KEY_LISTEN_PRACTICE_DISPLAY_AUDIO, displayAudio)

        @JvmStatic
        fun setListenDisplayGuide(context: Context?): Boolean =
            PreferenceStore.putBoolean(context, KEY_LISTEN_PRACTICE_DISPLAY_GUIDE, true)

        @JvmStatic
        fun setListenRepeatGuide(context: Context?): Boolean =
            PreferenceStore.putBoolean(context, KEY_LISTEN_PRACTICE_REPEAT_GUIDE, true)
    }
}
