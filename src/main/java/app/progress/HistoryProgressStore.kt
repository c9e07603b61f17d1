/*
 * Stores a per-user millisecond progress value for each hid in PrefStore under
 * key_history_progress_<user id>_<hid>; user 42 and hid abc give key_history_progress_42_abc.
 */
package app.progress

import com.solvilix.base.android.AppContext
import com.solvilix.biz.common.UserUtils
import prefs.PrefStore

object HistoryProgressStore {
    /**
     * get the history progress by hid
     */
    fun getHistoryProgress(hid: String?): Long {
        // A null or empty hid returns 0 without reading storage; 0 is also the default for keys
        // never saved.
        if (hid?.isEmpty() != false) {
            return 0
        }
        val context = AppContext.get()
        return PrefStore.getLong(
            context,
            "key_history_progress_" + UserUtils.getUserId(context) + "_" + hid,
            0
        )
    }

    /**
     * set the history progress to local store by hid
     */
    fun saveHistoryProgress(hid: String?, millis: Long) {
        // Only a null hid is skipped here; an empty hid is still written.
        if (hid == null) return
        val context = AppContext.get()
        PrefStore.putLong(
            context,
            "key_history_progress_" + UserUtils.getUserId(context) + "_" + hid,
            millis
        )
    }
}
