/*
 * Builds a text settings row labelled with the learning string resource, and wires a tap on its
 * view to start the learning settings screen from the same context.
 */
package u8;

import android.content.Context;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.settings.activity.LearningSettingsActivity;

import settings.TextSettingItem;

/**
 * Settings row that opens the learning settings (pronunciation, auto play, dictionary).
 */
public class ListenSettingItem extends TextSettingItem {

    public ListenSettingItem(final Context context) {
        super(context);
        setData(new Data(context.getString(R.string.setting_learning)));
        getView().setOnClickListener(v ->
                context.startActivity(LearningSettingsActivity.createIntent(context)));
    }
}
