/*
 * Flips the stored translation flag on each tap and rebuilds the label. The caller gives the row's
 * default instead of it being fixed.
 */
package w8;

import android.content.Context;

import com.solvilix.speak.R;

import prefs.PrefStore;
import settings.TextSettingItem;

/**
 * Settings row for the translation hints of speaking practice, under the key the practice screens
 * read; defaultEnabled is the value shown while none is saved.
 */
public class Subscriptions extends TextSettingItem {

    private static final String KEY = "sp_translate";

    /**
     * Used only while no value is saved under KEY.
     */
    private final boolean defaultEnabled;

    public Subscriptions(final Context context, boolean defaultEnabled) {
        super(context);
        this.defaultEnabled = defaultEnabled;
        show(context);
        getView().setOnClickListener(v -> {
            // Example: with defaultEnabled false and nothing saved, the row shows off. The first
            // tap saves true, and from then on defaultEnabled no longer matters.
            PrefStore.putBoolean(context, KEY, !PrefStore.getBoolean(context, KEY, this.defaultEnabled));
            show(context);
        });
    }

    private void show(Context context) {
        setData(new Data(context.getString(R.string.setting_translate, context.getString(
                PrefStore.getBoolean(context, KEY, defaultEnabled) ? R.string.setting_on : R.string.setting_off))));
    }
}
