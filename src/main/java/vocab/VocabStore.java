package vocab;

import android.content.Context;

import prefs.PrefStore;

/**
 * Whether the user closed the vocabulary level tip above the subtitles.
 */
public final class VocabStore {

    public static final VocabStore INSTANCE = new VocabStore();

    private static final String KEY_TIP_CLOSED = "key_vocab_tip_closed";

    public boolean isTipClosed(Context context) {
        return PrefStore.getBoolean(context, KEY_TIP_CLOSED, false);
    }

    public void closeTip(Context context) {
        PrefStore.putBoolean(context, KEY_TIP_CLOSED, true);
    }
}
