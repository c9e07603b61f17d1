/*
 * Keeps two user choices in PrefStore under fixed keys: the level id through static methods and
 * the tip flag through the single shared instance. INSTANCE and editor are the same object, so
 * either name reads and writes the same flag.
 */
package vocab;

import android.content.Context;

import prefs.PrefStore;

/**
 * Whether the user closed the vocabulary level tip above the subtitles, and the vocabulary level
 * chosen to mark words by (the key app.vocab.VocabStore reads as the selected level).
 */
public final class VocabStore {

    public static final VocabStore INSTANCE = new VocabStore();

    /** The review controls' name for this store. */
    public static final VocabStore editor = INSTANCE;

    private static final String KEY_TIP_CLOSED = "key_vocab_tip_closed";

    private static final String KEY_LEVEL_ID = "key_vocab_level_selected";

    /** Null while no level was chosen; empty once the user cleared the level. */
    public static String getLevelId(Context context) {
        // The null default means a key that was never written, or was removed, reads as null.
        return PrefStore.getString(context, KEY_LEVEL_ID, null);
    }

    public static void setLevelId(Context context, String levelId) {
        PrefStore.putString(context, KEY_LEVEL_ID, levelId);
    }

    public static void clearLevelId(Context context) {
        // Removes the key instead of writing an empty value, so the next getLevelId returns null.
        PrefStore.remove(context, KEY_LEVEL_ID);
    }

    public boolean isTipClosed(Context context) {
        // Reads false until closeTip runs; nothing in this class writes it back to false.
        return PrefStore.getBoolean(context, KEY_TIP_CLOSED, false);
    }

    public void closeTip(Context context) {
        PrefStore.putBoolean(context, KEY_TIP_CLOSED, true);
    }
}
