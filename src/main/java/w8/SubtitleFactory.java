/*
 * A settings row whose label shows the current subtitle mode; each tap stores the next Mode in
 * PrefStore and redraws the label. The stored int serves as a position both in labels and in
 * Mode.values(). This works only while each Mode's mode equals its ordinal and labels lists the
 * modes in that same order.
 */
package w8;

import android.content.Context;

import com.solvilix.biz.common.UserUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.review.widget.Mode;

import prefs.PrefStore;
import settings.TextSettingItem;

/**
 * Settings row for the listening subtitles; a tap moves to the next Mode, saved per user under the
 * key the subtitle dialog reads.
 */
public class SubtitleFactory extends TextSettingItem {

    private static final String KEY = "subtitle_mode";

    private final int[] labels = {R.string.setting_subtitle_all, R.string.setting_subtitle_en,
            R.string.setting_subtitle_cn, R.string.setting_subtitle_none};

    public SubtitleFactory(final Context context) {
        super(context);
        show(context);
        getView().setOnClickListener(v -> {
            Mode[] modes = Mode.values();
            // The mode wraps around: if Mode has four values, a stored 3 gives (3 + 1) % 4 = 0,
            // and modes[0].mode is saved.
            PrefStore.putInt(context, key(context), modes[(mode(context) + 1) % modes.length].mode);
            show(context);
        });
    }

    private static String key(Context context) {
        // The user id is appended directly to the key, so each account keeps its own setting.
        return KEY + UserUtils.getUserId(context);
    }

    private static int mode(Context context) {
        // Falls back to Mode.ALL's value when this user has nothing stored.
        return PrefStore.getInt(context, key(context), Mode.ALL.mode);
    }

    private void show(Context context) {
        setData(new Data(context.getString(R.string.setting_subtitle,
                context.getString(labels[mode(context)]))));
    }
}
