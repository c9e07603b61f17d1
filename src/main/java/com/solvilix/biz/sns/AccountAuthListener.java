/*
 * Receives the Weibo sign-in result for the account screen. On success it loads the screen's Weibo
 * completion URL with the token, uid and a random part filled in. Cancel and failure only show a
 * toast.
 */
package com.solvilix.biz.sns;

import com.solvilix.R;
import com.solvilix.biz.sharing.sdk.weibo.WeiboAuthHelper;

import eq.Md5Util;

/**
 * Hands a Weibo sign-in to the server's change page in the account screen's web view.
 */
class AccountAuthListener implements WeiboAuthHelper.AuthListener {

    private final AccountCompleteActivity activity;

    AccountAuthListener(AccountCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String token, String uid) {
        // The random part is the MD5 of the current time in milliseconds, so each load's URL
        // differs.
        String random = Md5Util.md5(System.currentTimeMillis() + "");
        activity.webView.loadUrl(AccountCompleteActivity.weiboCompleteUrl.replace("{token}", token)
                .replace("{uid}", uid).replace("{random}", random));
    }

    @Override
    public void onCancel() {
        activity.showToast(R.string.biz_sns_auth_cancel);
    }

    @Override
    public void onFailure(String code, String msg) {
        activity.showToast(activity.getString(R.string.biz_sns_auth_failure, msg));
    }
}
