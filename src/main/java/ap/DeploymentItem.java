/*
 * Reads the course-order flag from AudioSettings both to label the row and to work out the new
 * value on a tap.
 */
package ap;

import android.content.Context;

import com.solvilix.speak.R;

import app.audio.AudioSettings;
import settings.TextSettingItem;

/**
 * Settings row for playing lessons in course order; a tap flips the value AudioSettings keeps.
 */
public class DeploymentItem extends TextSettingItem {

    public DeploymentItem(final Context context) {
        super(context);
        show(context);
        getView().setOnClickListener(v -> {
            // Writes the negation of the stored value, then show reads it again so the label says
            // on or off to match.
            AudioSettings.setCourseOrderPlayEnabled(context,
                    !AudioSettings.isCourseOrderPlayEnabled(context));
            show(context);
        });
    }

    private void show(Context context) {
        setData(new Data(context.getString(R.string.setting_course_order_play, context.getString(
                AudioSettings.isCourseOrderPlayEnabled(context) ? R.string.setting_on : R.string.setting_off))));
    }
}
