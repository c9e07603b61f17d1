/*
 * Keeps listening flags in the private SharedPreferences file extensive_listen_settings, with
 * user-derived key suffixes computed once in the constructor. Home-tab and notification keys carry
 * no user id, so every user of the file shares them, while the synonym-guide key appends valueKey.
 * The setters write asynchronously with apply and only ever store true.
 */
package app.listening;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;

public class ListenSettings {
    private final SharedPreferences preferences;
    private final String dateKey;
    private final String valueKey;

    public ListenSettings(Context context) {
        this.preferences = context.getSharedPreferences("extensive_listen_settings", Context.MODE_PRIVATE);
        // The user is read once, so an instance's keys stay tied to the user present at
        // construction.
        User user = UserUtils.getUser(context);
        this.dateKey = "date_" + user.userId;
        this.valueKey = "value_" + user.userId;
    }

    public boolean isHomeTabRead(String tab) {
        String key = "key_home_tab_" + tab;
        return this.preferences.getBoolean(key, false);
    }

    public boolean isNotificationShown() {
        return this.preferences.getBoolean("notification", false);
    }

    public void setNotificationShown() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("notification", true);
        editor.apply();
    }

    public void setSynonymGuideShown() {
        // For user id 7 this key becomes key_synonym_guide_version_1_value_7.
        String key = "key_synonym_guide_version_1_" + this.valueKey;
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(key, true);
        editor.apply();
    }

    public void setHomeTabRead(String tab) {
        String key = "key_home_tab_" + tab;
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(key, true);
        editor.apply();
    }
}
