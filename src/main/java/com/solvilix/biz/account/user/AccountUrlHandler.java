/*
 * Handles one link, the account sign-out link. canHandle accepts it as a prefix, and handle then
 * runs UserApi.fetchStatus from the registry. On success the user is signed out, and the exit path
 * depends on whether the context is an Activity. The request runs on an io thread and its outcome
 * is handled on the main thread.
 */
package com.solvilix.biz.account.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.solvilix.lib.runtime.ui.Renderable;

import java.util.regex.Pattern;

import app.errors.ErrorMessages;
import app.registry.ObjectRegistry;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import session.ExitHelper;
import urlhandler.UrlHandler;
import user.api.UserApi;

/**
 * The account's sign-out link (solvilix.native.app://account/logout) opened outside a web page:
 * ends the session on the server, then signs out here and opens the sign-in screen in a fresh
 * task; a failed request leaves the user signed in and shows why.
 */
public class AccountUrlHandler extends UrlHandler {

    private static final Pattern LOGOUT = Pattern.compile("^solvilix\\.native\\.app://account/logout");

    @Override
    public boolean canHandle(Renderable renderable, String url) {
        // A null URL is refused rather than matched.
        return url != null && LOGOUT.matcher(url).find();
    }

    @Override
    public boolean handle(final Renderable renderable, String url) {
        final Context context = renderable.getContext();
        final UserApi userApi = ObjectRegistry.getInstance().get(UserApi.class);
        // Only the request's success matters; its JSON body is ignored.
        userApi.fetchStatus(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement ignored) {
                        if (context instanceof Activity) {
                            ExitHelper.exitToLogin((Activity) context);
                        } else {
                            // With no Activity to exit from, this signs out through UserApi and
                            // starts the login screen itself.
                            userApi.logout(context);
                            // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
                            // CLEAR_TASK drops the screens left in that task.
                            renderable.startActivity(userApi.createLoginIntent(context)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorMessages.showError(context, throwable);
                    }
                });
        // Reports the link as handled at once, before the request finishes.
        return true;
    }
}
