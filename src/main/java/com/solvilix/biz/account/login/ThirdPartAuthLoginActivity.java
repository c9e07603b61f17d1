/*
 * Completes a third-party login that arrives through a web view callback URL. Cookies for that URL
 * are copied into the app, the web view is swapped for a loading view, and the current user is
 * fetched. On success the user is saved and home is opened. Each of the three handlers ends by
 * finishing this activity.
 */
package com.solvilix.biz.account.login;

import android.annotation.SuppressLint;
import android.view.View;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.cookiestore.CookieSyncManager;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.AccountRouter;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.api.user.UserApi;
import com.solvilix.biz.common.model.User;

import rx.h.e_2;

@SuppressLint("SetJavaScriptEnabled")
public class ThirdPartAuthLoginActivity extends AuthWebViewActivity {

    @Override
    protected void handleAuthCallback(final String url) {
        // Runs before the fetch so the copied cookies are already in place when the request is
        // made.
        CookieSyncManager.syncCookieToApp(this, url);
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        UserApi.getInstance(ThirdPartAuthLoginActivity.this)
                .fetchUser()
                .b(e_2.d())
                .a(rx.a.b.a_2.a())
                .a(bindUntilEvent(com.e.a.a_2.DESTROY))
                .b(new SBRespHandler<User>() {
                    @Override
                    public void onSuccess(User data) {
                        a(data);
                    }

                    public void a(User user) {
                        // Unlike LoginActivity, this screen finishes after opening home, so back
                        // does not return to it. Only the user is saved, with no username or
                        // password.
                        UserUtils.saveUser(getApplicationContext(), user);
                        goToHome();
                        finish();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // handleRespError gets the error first, and its message is toasted only if
                        // that call returns false. The activity finishes in both cases.
                        if (!ThirdPartAuthLoginActivity.this.handleRespError(error)) {
                            showToast(error.getMessage());
                        }
                        finish();
                    }

                    @Override
                    public void onAuthenticationFailure() {
                        // Separate callback for a missing login session: it shows a fixed message
                        // and closes the screen.
                        showToast("没有登录态，请重试");
                        finish();
                    }
                });
    }

    public void goToHome() {
        startActivity(AccountRouter.createHomeIntent(this));
    }

}
