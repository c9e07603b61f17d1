package ap;

import android.content.Context;

import com.solvilix.biz.app.sdk.home.user.privacy.PrivacySettingsActivity;
import com.solvilix.speak.R;

import settings.TextSettingItem;

/**
 * Settings row that opens the privacy and security settings.
 */
public class MoreSettingItem extends TextSettingItem {

    public MoreSettingItem(final Context context) {
        super(context);
        setData(new Data(context.getString(R.string.setting_more)));
        getView().setOnClickListener(v ->
                context.startActivity(PrivacySettingsActivity.newIntent(context, false, null)));
    }
}
