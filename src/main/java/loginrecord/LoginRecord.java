/*
 * Turns one of three sign-in names into LastLoginStore's number and hands it to the store in two
 * calls, first the code and then a commit with the context from AppContext.
 */
package loginrecord;

import accountutil.LastLoginStore;
import com.solvilix.base.android.AppContext;

/**
 * Keeps the third-party way ("wechat", "weibo", "qq") a sign-in has just succeeded with as the last
 * way of signing in (LastLoginStore's codes).
 */
public final class LoginRecord {

    private LoginRecord() {
    }

    public static void saveLoginType(String type) {
        // The equals tests are called on the literals, so a null type falls through to the return
        // like any unknown name and leaves the store untouched.
        int code;
        if ("wechat".equals(type)) {
            code = 1;
        } else if ("qq".equals(type)) {
            code = 3;
        } else if ("weibo".equals(type)) {
            code = 4;
        } else {
            return;
        }
        LastLoginStore.saveLoginType(code);
        LastLoginStore.commitLoginType(AppContext.getContext());
    }
}
