/*
 * Serves both UserAccountSdk and UserApi from one class. Each network call creates a new
 * V3BayUserApi from SBClient's v3 client, except the coins call, which uses the plain client. Some
 * screens of other modules are named by class-name strings, and web pages are built with
 * WebPageIntentBuilder and DefaultWebViewListener. The "biz_account" preferences hold what login
 * saves; loadAccount reads it, and clearAccount and logout wipe it. Several UserApi methods map to
 * calls their names do not suggest, as their comments note.
 */
package com.solvilix.biz.account.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.solvilix.api.coins.CoinsApi;
import com.solvilix.api.coins.model.UserAccount;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.biz.account.user.bridge.BayLoginMainActivity;
import startup.StartupConfig;
import com.solvilix.biz.account.user.http.v3bay.V3BayUserApi;
import com.solvilix.biz.account.user.http.v3bay.model.RequestLoginAccount;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.account.user.sdk.v3bay.RequestSendSms;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3List;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;


import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import app.task.ActivityTask;
import provider.Provider;
import user.api.UserApi;

/**
 * UserAccountSdk and UserApi on the v3 user API; a successful sign-in saves the account it used.
 */
public class UserAccountService implements UserAccountSdk, UserApi {

    /**
     * The base for user web pages; for example, the profile of user "abc" becomes WEB +
     * "homepage/abc?solvilix_immersive_mode=true".
     */
    private static final String WEB = "https://web.vocab.example/opp/users/";

    /**
     * One fixed Provider, returned by getProvider on every call.
     */
    private static final Provider PROVIDER = new Provider() {
        @Override
        public String getWechatAppName() {
            return "wechat_app_SPEAK";
        }

        @Override
        public String getQqAppName() {
            return "qq_app_SPEAK";
        }

        @Override
        public String getWeiboAppName() {
            return "weibo_app_SPEAK";
        }

        @Override
        public String videoUrl() {
            return "";
        }

        @Override
        public int imageRes() {
            return -1;
        }

        @Override
        public int sloganRes() {
            return -1;
        }
    };

    private static final String PREFS = "biz_account";

    /**
     * Uses the application context, so the preferences never hold on to an activity.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new V3BayUserApi on each call from SBClient's v3 client.
     */
    private static V3BayUserApi api(Context context) {
        return SBClient.getInstanceV3(context).getClient().create(V3BayUserApi.class);
    }

    @Override
    public Intent getLoginIntent(Context context) {
        // Named by a string, so this module needs no compile-time link to that class, and a rename
        // shows up only when the intent is started.
        return new Intent().setClassName(context, "com.solvilix.biz.account.login.LoginActivity");
    }

    @Override
    public Observable<UserDetail> fetchUserDetail(Context context) {
        return api(context).fetchUserDetail();
    }

    @Override
    public Observable<UserV3> login(final Context context, final String account, final String password) {
        // doOnNext runs only when login emits a user, so a failed sign-in writes nothing and keeps
        // what was saved before.
        return api(context).login(new RequestLoginAccount(account, password), null).doOnNext(new Action1<UserV3>() {
            @Override
            public void call(UserV3 user) {
                prefs(context).edit().putString("account", account).putString("password", password).apply();
            }
        });
    }

    @Override
    public Pair<String, String> loadAccount(Context context) {
        SharedPreferences sp = prefs(context);
        // Either value is null when nothing was saved, or after clearAccount or logout.
        return new Pair<>(sp.getString("account", null), sp.getString("password", null));
    }

    @Override
    public void clearAccount(Context context) {
        // clear empties the whole biz_account file, not just the two keys.
        prefs(context).edit().clear().apply();
    }

    @Override
    public User toUser(UserDetail detail) {
        User user = new User();
        user.userIdStr = detail.id;
        user.userId = detail.idInt;
        user.nickname = detail.nickname;
        user.avatar = detail.avatarUrl;
        user.username = detail.username;
        // Only the exact value 1 makes a staff user; 0, 2 or any other value gives false.
        user.isStaff = detail.isStaff == 1;
        return user;
    }

    /**
     * The sign-in entry of UserApi's users (sign-out, the account settings row, mini program links):
     * the login main screen, which shows this service's provider background and offers one-click,
     * WeChat, QQ, Weibo and password sign-in.
     */
    @Override
    public Intent createLoginIntent(Context context) {
        return BayLoginMainActivity.newIntent(context);
    }

    @Override
    public Intent createBindPhoneIntent(Context context) {
        return com.solvilix.biz.account.user.bayuser.social.BayBindPhoneActivity.createIntent(context);
    }

    /** The user agreement page: the sign-in screen's agreement link (its only caller) opens it. */
    @Override
    public String getToken(Context context) {
        return StartupConfig.getUserAgreementUrl();
    }

    @Override
    public Observable<UserDetail> getUserDetail(Context context) {
        return fetchUserDetail(context);
    }

    @Override
    public Intent createSettingsIntent(Context context, String defaultSection) {
        // The settings screen gets the section to open in the default_section extra.
        return new Intent().setClassName(context, "com.solvilix.speak.setting.activity.SettingActivity")
                .putExtra("default_section", defaultSection);
    }

    /** Ends the session on the server. */
    @Override
    public Observable<JsonElement> fetchStatus(Context context) {
        return api(context).logout();
    }

    /** Sends a sign-in code to the phone number. */
    @Override
    public Observable<JsonElement> fetchConfig(Context context, String phoneNumber) {
        return api(context).sendSms(new RequestSendSms(phoneNumber, null), null);
    }

    @Override
    public Intent createMainIntent(Context context) {
        // The main and home intents are the same.
        return createHomeIntent(context);
    }

    @Override
    public Intent createWebIntent(Context context, String url) {
        return new WebPageIntentBuilder(context).setUrl(url).setHandler(DefaultWebViewListener.class).build();
    }

    @NonNull
    @Override
    public Provider getProvider() {
        return PROVIDER;
    }

    /** Opens the profile of the user named by the start flag. */
    @Override
    public ActivityTask getAccountSettings() {
        // Each call returns a new task with its own flag. cancel before start keeps the profile
        // from opening, but cancel afterwards has no effect. The listener is never called.
        return new ActivityTask() {
            private boolean cancelled;

            @Override
            public void start(Activity activity, TaskListener listener, String username) {
                if (!cancelled) {
                    activity.startActivity(createProfileIntent(activity, username));
                }
            }

            @Override
            public void cancel() {
                cancelled = true;
            }
        };
    }

    /** Sends a code of the given SMS type to the phone number. */
    @Override
    public Observable<JsonElement> fetchRecord(Context context, String phoneNumber, int smsType) {
        // Same request as fetchConfig, except that the SMS type is passed instead of null.
        return api(context).sendSms(new RequestSendSms(phoneNumber, smsType), null);
    }

    @Override
    public Intent createProfileIntent(Context context, String user) {
        return createWebIntent(context, WEB + "homepage/" + user + "?solvilix_immersive_mode=true");
    }

    /** The user's badge page. */
    @Override
    public Intent createShareIntent(Context context, String userId, String from) {
        // For example, userId "42" with from "share" gives WEB + "badges/42?from=share".
        return createWebIntent(context, WEB + "badges/" + userId + "?from=" + from);
    }

    @Override
    public Observable<UserV3List> getUserList(Context context, String userIds) {
        return api(context).fetchUsers(userIds);
    }

    @Override
    public Intent createHomeIntent(Context context) {
        return new Intent().setClassName(context, "com.solvilix.speak.home.thiz.activity.HomeActivity");
    }

    @Override
    public Observable<UserAccount> getUserAccount(Context context) {
        // Uses the plain client, not the v3 one, and unwraps the response to its data.
        return SBClient.getInstance(context).getClient().create(CoinsApi.class).fetchUserCoins()
                .map(new Func1<SBResponse<UserAccount>, UserAccount>() {
                    @Override
                    public UserAccount call(SBResponse<UserAccount> resp) {
                        return resp.getData();
                    }
                });
    }

    /** Forgets the signed-in user, the saved account and the session cookies. */
    @Override
    public void logout(Context context) {
        // The saved account goes first, then the stored user, then every saved cookie.
        clearAccount(context);
        UserUtils.clearUser(context);
        PersistentCookieStore.getIntance(context).removeAll();
    }
}
