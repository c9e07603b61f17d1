/*
 * Flips one PrefStore boolean on each tap and rebuilds the label from the stored value.
 */
package w8;

import android.content.Context;

import com.solvilix.speak.R;

import prefs.PrefStore;
import settings.TextSettingItem;

/**
 * Settings row for starting the recording on its own in speaking practice, under the key the
 * practice screens read (on unless set).
 */
public class RecordSettingItem extends TextSettingItem {

    /**
     * The practice screens read this same key, so changing the string would make every user start
     * again from the default.
     */
    private static final String KEY = "com.solvilix.speak.speak.v2.auto_record";

    public RecordSettingItem(final Context context) {
        super(context);
        show(context);
        getView().setOnClickListener(v -> {
            // Both reads default to true, so a key that was never saved shows on, and the first
            // tap saves false.
            PrefStore.putBoolean(context, KEY, !PrefStore.getBoolean(context, KEY, true));
            show(context);
        });
    }

    private void show(Context context) {
        setData(new Data(context.getString(R.string.setting_auto_record, context.getString(
                PrefStore.getBoolean(context, KEY, true) ? R.string.setting_on : R.string.setting_off))));
    }
}
