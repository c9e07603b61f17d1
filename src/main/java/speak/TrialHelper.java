/*
 * Saves each translation pass as JSON under a key made of a fixed prefix plus the pass's
 * learningType. Passes of different learning types therefore live side by side, one per type.
 */
package speak;

import android.content.Context;

import com.solvilix.base.http.Model;
import com.solvilix.speak.common.model.Translation;

import prefs.PrefStore;

/** The user's translation passes (bought or on trial), kept on the device by learning type. */
public final class TrialHelper {

    private static final String KEY_TRANSLATION = "translation_pass_";

    private TrialHelper() {
    }

    /** Keeps the pass the server answered for its learning type, replacing the one kept before. */
    public static void saveTranslation(Context context, Translation translation) {
        // A null pass is ignored, which leaves the one kept before untouched.
        if (translation != null) {
            PrefStore.putString(context, KEY_TRANSLATION + translation.learningType, Model.toJson(translation));
        }
    }
}
