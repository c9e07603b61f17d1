/*
 * Shows and flips the Wi-Fi-only choice by writing the opposite of NetworkOptimizationHelper's
 * cellular-assist flag, so the row reads on exactly when the assist is off.
 */
package w8;

import android.content.Context;

import com.solvilix.base.http.cellular.NetworkOptimizationHelper;
import com.solvilix.speak.R;

import settings.TextSettingItem;

/**
 * Settings row for keeping requests on Wi-Fi: on means the cellular assist the HTTP client reads
 * is off.
 */
public class WifiOnlyItem extends TextSettingItem {

    public WifiOnlyItem(final Context context) {
        super(context);
        // init runs before show, so every helper call below comes after it.
        NetworkOptimizationHelper.init(context);
        show(context);
        getView().setOnClickListener(v -> {
            // The helper's current value is read again on each tap, so a change made elsewhere is
            // flipped from its real state.
            NetworkOptimizationHelper.setCellularAssistEnabled(context,
                    !NetworkOptimizationHelper.isCellularAssistEnabled());
            show(context);
        });
    }

    private void show(Context context) {
        // The words are inverted here: assist enabled shows off, and assist disabled shows on.
        setData(new Data(context.getString(R.string.setting_wifi_only, context.getString(
                NetworkOptimizationHelper.isCellularAssistEnabled() ? R.string.setting_off : R.string.setting_on))));
    }
}
