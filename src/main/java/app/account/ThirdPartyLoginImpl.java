/*
 * Drives Weibo, QQ and WeChat sign-in for one BaseActivity through ShareComponents helpers
 * obtained from the registry's SharingService. Each login* method stores the caller's listener,
 * creates a helper and installs an SDK callback on it. That callback logs failures to LoginMonitor
 * and forwards every outcome to the stored listener. The authorize* methods then check that the
 * app is installed before starting the flow, so they depend on login* having run first.
 * onActivityResult and release fan out to whichever helpers exist.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.solvilix.base.android.BaseActivity;
import com.solvilix.biz.sharing.sdk.qq.QqAuthHandler;
import com.solvilix.biz.sharing.sdk.weibo.WeiboSsoHandler;
import com.solvilix.biz.sharing.sdk.wechat.WechatAuthHandler;

import accountutil.LoginChannels;
import login.monitor.LoginMonitor;
import share.ShareComponents;
import share.api.SharingService;
import app.registry.ObjectRegistry;

public class ThirdPartyLoginImpl implements ThirdPartyLogin {
    private final BaseActivity activity;

    /**
     * Each helper stays null until its login* method runs. release and onActivityResult skip null
     * helpers, but the authorize* methods dereference them without a check.
     */
    private ShareComponents qqHelper;
    private ShareComponents wechatHelper;
    private ShareComponents weiboHelper;

    /**
     * The SDK callbacks read these fields rather than the listener argument. Calling a login*
     * method again therefore redirects even the earlier helper's callback to the newest listener.
     */
    private WechatLoginListener wechatListener;
    private QqLoginListener qqListener;
    private WeiboLoginListener weiboListener;

    public ThirdPartyLoginImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loginWeibo(@NonNull final WeiboLoginListener listener) {
        weiboListener = listener;
        weiboHelper = ObjectRegistry.getInstance().get(SharingService.class)
                .createLinkShare(activity);
        weiboHelper.getWeiboApi().setAuthCallback(new WeiboSsoHandler.WeiboAuthCallback() {
            // On success the token and openId go straight to the listener, with nothing stored
            // here.
            @Override
            public void onTokenReceived(String token, String openId) {
                weiboListener.onAuthorized(token, openId);
            }

            @Override
            public void onTokenRefreshed(String errorCode, String errorMsg) {
                // Failure is logged twice, through the static logLoginFailure and through the
                // instance recordFailureDetails, before the listener's onError gets the code and
                // message.
                LoginMonitor.logLoginFailure("weibo", errorMsg, errorCode);
                LoginMonitor.getInstance().recordFailureDetails(activity, "weibo", errorMsg, errorCode);
                weiboListener.onError(errorCode, errorMsg);
            }

            @Override
            public void onCancel() {
                weiboListener.onCancel();
            }
        });
    }

    @Override
    public void loginQq(@NonNull final QqLoginListener listener) {
        qqListener = listener;
        qqHelper = ObjectRegistry.getInstance().get(SharingService.class)
                .createLinkShare(activity);
        qqHelper.getQqApi().setAuthCallback(new QqAuthHandler.QqAuthCallback() {
            @Override
            public void onError(int errCode, String errorMsg, String detail) {
                // The numeric error code is turned into a string for both LoginMonitor calls,
                // while the listener receives the original int plus the detail.
                LoginMonitor.logLoginFailure("qq", String.valueOf(errCode), errorMsg);
                LoginMonitor.getInstance().recordFailureDetails(activity, "qq", String.valueOf(errCode), errorMsg);
                qqListener.onError(errCode, errorMsg, detail);
            }

            @Override
            public void onCancel() {
                qqListener.onCancel();
            }

            @Override
            public void onSuccess(String accessToken) {
                qqListener.onSuccess(accessToken);
            }
        });
    }

    @Override
    public void loginWechat(@NonNull final WechatLoginListener listener) {
        wechatListener = listener;
        wechatHelper = ObjectRegistry.getInstance().get(SharingService.class)
                .createLinkShare(activity);
        wechatHelper.getWechatApi().setAuthCallback(new WechatAuthHandler.WechatAuthCallback() {
            @Override
            public void onSuccess(String code) {
                wechatListener.onSuccess(code);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // The code and message are logged, but the listener's onError takes no arguments,
                // so a caller cannot see which error occurred.
                LoginMonitor.logLoginFailure("wechat", String.valueOf(errCode), errMsg);
                LoginMonitor.getInstance().recordFailureDetails(activity, "wechat", String.valueOf(errCode), errMsg);
                wechatListener.onError();
            }

            @Override
            public void onCancel() {
                wechatListener.onCancel();
            }
        });
    }


    @Override
    public void authorizeWeibo() {
        // weiboListener and weiboHelper must already be set by loginWeibo. When the app check
        // fails, only onNotInstalled runs and no flow starts.
        if (!LoginChannels.isWeiboInstalled(activity)) {
            weiboListener.onNotInstalled();
        } else {
            weiboHelper.getWeiboApi().authorize();
        }
    }

    @Override
    public void authorizeQq() {
        // TIM can handle QQ authorization as well
        if (!qqHelper.getQqApi().isInstalled() && !isTimInstalled(activity)) {
            qqListener.onNotInstalled();
        } else {
            // Any Throwable from starting authorization is caught and reported through onError
            // with the fixed code and message and the throwable's message as detail. Nothing is
            // rethrown, and this path is not logged to LoginMonitor.
            try {
                qqHelper.getQqApi().authorize();
            } catch (Throwable throwable) {
                qqListener.onError(-654321, "唤醒QQ授权失败", throwable.getMessage());
            }
        }
    }

    @Override
    public void authorizeWechat() {
        // Requires loginWechat to have run first; startAuth is only reached when LoginChannels
        // reports the app installed.
        if (!LoginChannels.isWechatInstalled(activity)) {
            wechatListener.onNotInstalled();
        } else {
            wechatHelper.getWechatApi().startAuth();
        }
    }

    @Override
    public void release() {
        // The helpers and listeners are not set to null, so the fields still reference released
        // helpers afterwards.
        if (wechatHelper != null) {
            wechatHelper.release();
        }
        if (weiboHelper != null) {
            weiboHelper.release();
        }
        if (qqHelper != null) {
            qqHelper.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // There is no filtering by requestCode here: every non-null helper receives every result.
        if (wechatHelper != null) {
            wechatHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (weiboHelper != null) {
            weiboHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (qqHelper != null) {
            qqHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Looks up a fixed package name with flags 0. NameNotFoundException leaves packageInfo null,
     * so the method returns false rather than throwing.
     */
    public static boolean isTimInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.tim", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

}
