/*
 * Static row: the label is set once, and a tap starts the activity built by
 * ExtensiveTimingOffActivity.createIntent with the constructor's context.
 */
package ap;

import android.content.Context;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveTimingOffActivity;

import settings.TextSettingItem;

/**
 * Settings row that opens the timer that stops listening playback.
 */
public class TimedStopItem extends TextSettingItem {

    public TimedStopItem(final Context context) {
        super(context);
        setData(new Data(context.getString(R.string.setting_timing_off)));
        getView().setOnClickListener(v ->
                context.startActivity(ExtensiveTimingOffActivity.createIntent(context)));
    }
}
