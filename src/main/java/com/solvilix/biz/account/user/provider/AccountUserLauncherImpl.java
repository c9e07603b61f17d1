package com.solvilix.biz.account.user.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.account.user.badge.ReceiveBadgeActivity;
import com.solvilix.biz.account.user.profile.activity.ProfileActivity;
import com.solvilix.router.accountuser.AccountUserLauncher;

/**
 * Found through ARouter by this path; the path must match what callers ask for.
 */
@Route(path = "/accountuser/launcher")
public class AccountUserLauncherImpl implements AccountUserLauncher {
    @Override
    public void init(Context context) {

    }

    /**
     * Starts the profile screen for the given user id from the caller's activity.
     */
    @Override
    public void startProfileActivity(Activity context, String userId) {
        context.startActivity(ProfileActivity.createIntent(context, userId));
    }

    @Override
    public void startReceiveBadgeActivity(Activity context) {
        context.startActivity(ReceiveBadgeActivity.createIntent(context));
    }
}
