// Stand-in for the Shanyan one-key-login SDK's OneKeyLoginManager (not served by any registry).
// No carrier gateway answers here: init, pre-login and the sign-in page all report code 1023.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final String UNAVAILABLE = "{\"innerDesc\":\"no carrier gateway\"}";

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(1023, UNAVAILABLE);
    }

    /**
     * The timeout is dropped here, where the SDK would use it to bound pre-login; getPhoneInfo
     * answers at once anyway.
     */
    public void setTimeOutForPreLogin(int timeout) {
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(1023, UNAVAILABLE);
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    /**
     * loginListener is never called here, unlike the SDK, which reports the one-key sign-in result
     * to it after the page opens.
     */
    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.getOpenLoginAuthStatus(1023, UNAVAILABLE);
    }

    /** Closes the sign-in page; none is open here. */
    public void finishAuthActivity() {
    }

    /** Hands the SDK the page's context after a failed page; nothing is kept here. */
    public void setActivityContext(Context context) {
    }
}
