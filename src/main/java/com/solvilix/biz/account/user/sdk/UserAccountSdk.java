/*
 * Declares the account operations as an interface: intents that open screens, Rx streams for
 * fetching the detail and for signing in, and synchronous access to the saved account.
 */
package com.solvilix.biz.account.user.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.common.model.User;

import rx.Observable;

/**
 * The account service screens look up through ServiceRouter: the signed-in user's detail, sign-in
 * with the saved account, and the sign-in screen.
 */
public interface UserAccountSdk {

    Intent getLoginIntent(Context context);

    /** The user's own page. */
    Intent createProfileIntent(Context context, String username);

    Observable<UserDetail> fetchUserDetail(Context context);

    /**
     * Emits the signed-in user as a UserV3 when the sign-in succeeds.
     */
    Observable<UserV3> login(Context context, String account, String password);

    /** The saved account name and password; either is null when none is saved. */
    Pair<String, String> loadAccount(Context context);

    void clearAccount(Context context);

    /**
     * Converts the v3 detail into the common User model.
     */
    User toUser(UserDetail detail);
}
