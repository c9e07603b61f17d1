/*
 * Shows the auto-play value in its label and flips it on each tap. AudioSettings holds the value,
 * and show reads it again after every write, so the label matches what was saved.
 */
package w8;

import android.content.Context;

import com.solvilix.speak.R;

import app.audio.AudioSettings;
import settings.TextSettingItem;

/**
 * Settings row for playing a lesson's audio on its own when it opens; a tap flips the value
 * AudioSettings keeps.
 */
public class PlaybackTicker extends TextSettingItem {

    public PlaybackTicker(final Context context) {
        super(context);
        show(context);
        getView().setOnClickListener(v -> {
            AudioSettings.setAutoPlayEnabled(context, !AudioSettings.isAutoPlayEnabled(context));
            show(context);
        });
    }

    private void show(Context context) {
        // The on or off word is formatted into the label string.
        setData(new Data(context.getString(R.string.setting_auto_play, context.getString(
                AudioSettings.isAutoPlayEnabled(context) ? R.string.setting_on : R.string.setting_off))));
    }
}
