/*
 * Builds a debug view that shows the push registration id as one clickable item inside a settings
 * group. If the registry lookup throws anything, a dash is shown instead, so the view still
 * renders.
 */
package push.debug;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.push.util.PushRegistry;
import settings.ClickableSettingItemBuilder;
import settings.SettingGroup;
import settings.SettingItem;

public class PushDebugViewFactory {

    public static View createView(Context context) {

        String regId;
        try {
            regId = PushRegistry.getRegistrationId(context);
        } catch (Throwable e) {
            Log.e("JPushDebugView", "get regId failed");
            regId = "-";
        }

        SettingItem[] items = {
                new ClickableSettingItemBuilder(context).setLabel("RegId: " + regId).build()
        };
        SettingGroup group = new SettingGroup(context, "极光推送", items);

        return group.getView();
    }
}
