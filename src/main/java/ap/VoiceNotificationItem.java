/*
 * Static row with a fixed label; a tap starts the system settings action, with this app's package
 * name as the extra that picks which app's notification page opens.
 */
package ap;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.solvilix.speak.R;

import settings.TextSettingItem;

/**
 * Settings row that opens the system's notification settings for this app.
 */
public class VoiceNotificationItem extends TextSettingItem {

    public VoiceNotificationItem(final Context context) {
        super(context);
        setData(new Data(context.getString(R.string.setting_notification)));
        getView().setOnClickListener(v -> context.startActivity(
                new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())));
    }
}
