/*
 * Contract for Weibo, QQ and WeChat sign-in from one activity. A login* call registers the
 * listener, the matching authorize* call starts the flow, onActivityResult forwards the activity
 * results, and release frees the helpers.
 */
package app.account;

import android.content.Intent;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

public interface ThirdPartyLogin {

    @MainThread
    interface WeiboLoginListener {
        void onAuthorized(String token, String openId);

        void onNotInstalled();

        void onError(String errorCode, String errorMsg);

        void onCancel();
    }

    @MainThread
    interface QqLoginListener {
        void onSuccess(String token);

        void onNotInstalled();

        void onError(int code, String msg, String detail);

        void onCancel();
    }

    @MainThread
    interface WechatLoginListener {
        void onSuccess(String code);

        void onNotInstalled();

        void onError();

        void onCancel();
    }

    void loginWeibo(@NonNull WeiboLoginListener listener);

    void loginQq(@NonNull QqLoginListener listener);

    void loginWechat(@NonNull WechatLoginListener listener);

    /**
     * In ThirdPartyLoginImpl, each authorize* call needs its login* call to have run first.
     */
    void authorizeWeibo();

    void authorizeQq();

    void authorizeWechat();

    void release();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
