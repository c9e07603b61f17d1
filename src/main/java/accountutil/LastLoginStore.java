/*
 * Holds the chosen sign-in way in a volatile static until commitLoginType writes it to private
 * preferences; only a committed value outlives the process.
 */
package accountutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The way the user last signed in, shown as a label on the login screen: 1 WeChat, 2 one-click,
 * 3 QQ, 4 Weibo, 5 password. A chosen way is only kept (commitLoginType) once its sign-in
 * succeeded; getLoginType gives -1 when none was kept.
 */
public final class LastLoginStore {

    private static final String PREFS = "biz_account_last_login";
    private static final String KEY_TYPE = "login_type";

    /**
     * -1 means no pending choice; a later saveLoginType replaces an earlier one, so only the last
     * choice is committed.
     */
    private static volatile int pendingType = -1;

    private LastLoginStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Notes the way the user has just chosen; it is kept only by commitLoginType. */
    public static void saveLoginType(int type) {
        pendingType = type;
    }

    public static void commitLoginType(Context context) {
        int type = pendingType;
        if (type != -1) {
            prefs(context).edit().putInt(KEY_TYPE, type).apply();
            // Reset after writing, so a second commit without a new choice writes nothing.
            pendingType = -1;
        }
    }

    public static int getLoginType(Context context) {
        return prefs(context).getInt(KEY_TYPE, -1);
    }
}
