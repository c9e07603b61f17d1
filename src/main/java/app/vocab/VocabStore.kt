/*
 * Reads and writes two vocabulary-level preferences through PrefStore: the selected level id and a
 * level-tip flag.
 */
package app.vocab

import android.content.Context
import prefs.PrefStore as PreferenceStore

class VocabStore {

    companion object VocabStoreEditor {

        /**
         * SharedPreference 中词汇级别 key
         */
        private const val KEY_VOCABULARY_LEVEL_SELECTED = "key_vocab_level_selected"

        private const val KEY_VOCABULARY_LEVEL_TIP = "key_vocab_level_tip"

        fun getSelectedLevel(context: Context): String? {
            // Null when no level has been saved.
            return PreferenceStore.getString(context, KEY_VOCABULARY_LEVEL_SELECTED, null)
        }

        /**
         * 读取词汇级别提示的标记，默认为 false
         */
        fun isLevelTipShown(context: Context): Boolean {
            return PreferenceStore.getBoolean(context, KEY_VOCABULARY_LEVEL_TIP, false)
        }

        /**
         * Saves the level; the preference store applies the write, so this answers true.
         */
        fun saveSelectedLevel(context: Context, levelId: String): Boolean {
            PreferenceStore.putString(context, KEY_VOCABULARY_LEVEL_SELECTED, levelId)
            // The result is fixed at true, whatever the put does.
            return true
        }

        fun shouldShowLevelTip(context: Context): Boolean {
            // Reads the same key as isLevelTipShown but defaults to true, so while the key is
            // unset this returns true and isLevelTipShown returns false.
            return PreferenceStore.getBoolean(context, KEY_VOCABULARY_LEVEL_TIP, true)
        }
    }
}
