/*
 * Static row: its label is set once, and each tap starts OtherSettingActivity from the context
 * passed to the constructor, which the listener keeps.
 */
package ap;

import android.content.Context;
import android.content.Intent;

import com.solvilix.speak.R;
import com.solvilix.speak.setting.activity.OtherSettingActivity;

import settings.TextSettingItem;

/**
 * Settings row that opens the other settings (time zone, cache, web compatibility and the rest).
 */
public class MoreSettingItem extends TextSettingItem {

    public MoreSettingItem(final Context context) {
        super(context);
        setData(new Data(context.getString(R.string.setting_more)));
        getView().setOnClickListener(v ->
                context.startActivity(new Intent(context, OtherSettingActivity.class)));
    }
}
