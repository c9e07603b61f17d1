/*
 * ARouter provider that opens user pages: the profile screen from the user API registered in
 * ObjectRegistry, and the signed-in user's badge page through a share intent keyed by that user's
 * id.
 */
package com.solvilix.biz.account.user.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.router.accountuser.AccountUserLauncher;

import app.registry.ObjectRegistry;
import user.api.UserApi;

@Route(path = "/accountuser/launcher")
public class AccountUserLauncherImpl implements AccountUserLauncher {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startProfileActivity(Activity context, String userId) {
        // The UserApi is fetched from the registry on every call, so it must be registered before
        // this runs.
        context.startActivity(ObjectRegistry.getInstance().get(UserApi.class).createProfileIntent(context, userId));
    }

    @Override
    public void startReceiveBadgeActivity(Activity context) {
        // The badge pages are web pages here: the signed-in user's own badge page.
        context.startActivity(ObjectRegistry.getInstance().get(UserApi.class)
                .createShareIntent(context, UserUtils.getUserId(context), "receive_badge"));
    }
}
