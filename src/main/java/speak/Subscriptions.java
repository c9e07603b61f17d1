/*
 * getLevel returns TestMode's saved blank ratio unchanged. It is 0 when nothing has been saved and
 * 100 in dictation mode.
 */
package speak;

import android.content.Context;

/**
 * The listening level the course repeat screen shows as a percentage: the test mode's blank ratio
 * that TestModeSettingActivity saves (read the same way as {@link TestMode}).
 */
public final class Subscriptions {

    private Subscriptions() {
    }

    public static int getLevel(Context context) {
        return TestMode.getBlankRatio(context);
    }
}
