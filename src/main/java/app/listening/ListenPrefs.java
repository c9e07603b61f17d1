/*
 * Reads and writes per-user listening preferences through PrefStore, appending the current user id
 * from UserUtils to each key so users on one device keep separate values.
 */
package app.listening;

import android.content.Context;

import com.solvilix.biz.common.UserUtils;

import prefs.PrefStore;

public class ListenPrefs {
    /**
     * Falls back to position 1 when nothing is stored for this user.
     */
    public static int getExtensiveReviewSubtitleSizePos(Context context) {
        return PrefStore.getInt(context, "key_extensive_review_subtitle_size_pos_" + UserUtils.getUserId(context), 1);
    }

    public static boolean isCellularDataTipShown(Context context) {
        return PrefStore.getBoolean(context, "key_cellular_data_tip_" + UserUtils.getUserId(context), false);
    }

    public static void setExtensiveReviewSubtitleSizePos(Context context, int pos) {
        PrefStore.putInt(context, "key_extensive_review_subtitle_size_pos_" + UserUtils.getUserId(context), pos);
    }

    /**
     * Only ever stores true; no method here clears the flag.
     */
    public static void setCellularDataTipShown(Context context) {
        PrefStore.putBoolean(context, "key_cellular_data_tip_" + UserUtils.getUserId(context), true);
    }
}
