package com.solvilix.biz.account.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Pair;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.common.model.User;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;
import rx.functions.Action1;

/**
 * UserAccountSdk on the v3 user API; a successful sign-in saves the account it used.
 */
public class UserAccountService implements UserAccountSdk {

    interface Api {
        @GET("/bayuser/user_detail")
        Observable<UserDetail> fetchUserDetail();

        @POST("/bayuser/login")
        Observable<UserV3> login(@Body Map<String, String> account);
    }

    private static final String PREFS = "biz_account";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Api api(Context context) {
        return SBClient.getInstanceV3(context).getClient().create(Api.class);
    }

    @Override
    public Intent getLoginIntent(Context context) {
        return new Intent().setClassName(context, "com.solvilix.biz.account.login.LoginActivity");
    }

    @Override
    public Observable<UserDetail> fetchUserDetail(Context context) {
        return api(context).fetchUserDetail();
    }

    @Override
    public Observable<UserV3> login(final Context context, final String account, final String password) {
        Map<String, String> body = new HashMap<>();
        body.put("account", account);
        body.put("password", password);
        return api(context).login(body).doOnNext(new Action1<UserV3>() {
            @Override
            public void call(UserV3 user) {
                prefs(context).edit().putString("account", account).putString("password", password).apply();
            }
        });
    }

    @Override
    public Pair<String, String> loadAccount(Context context) {
        SharedPreferences sp = prefs(context);
        return new Pair<>(sp.getString("account", null), sp.getString("password", null));
    }

    @Override
    public void clearAccount(Context context) {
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
        user.isStaff = detail.isStaff == 1;
        return user;
    }
}
