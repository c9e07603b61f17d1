/*
 * Reads one PrefStore boolean with a false default; nothing in this class writes it.
 */
package vocabbook;

import android.content.Context;

import prefs.PrefStore;

/**
 * Local switch choosing the V2 vocabulary list screen; off until a value is saved.
 */
public class VocabListSwitch {

    public static boolean isV2Enabled(Context context) {
        return PrefStore.getBoolean(context, "key_vocab_list_v2", false);
    }
}
