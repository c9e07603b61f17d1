/*
 * Gives the payment module its app type by looking up, through SBComm, the app key for the running
 * app's package name; the WeChat variant returns that same value.
 */
package app.payment;

import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.constant.SBComm;

/**
 * The payment module's settings: the app type the payment server knows this app by.
 */
public final class PlaybackTicker {

    private PlaybackTicker() {
    }

    public static String getAppType() {
        return SBComm.getAppKey(AppContext.get().getPackageName());
    }

    /** The app type WeChat Pay orders are made for; the same app key. */
    public static String getWechatAppType() {
        return getAppType();
    }
}
