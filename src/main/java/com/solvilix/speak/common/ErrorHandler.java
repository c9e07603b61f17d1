/*
 * Turns an auth refusal, reported from any thread, into one main-thread task. That task checks the
 * sign-in state, shows the given message, signs out through the registered UserApi and starts its
 * login intent.
 */
package com.solvilix.speak.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solvilix.biz.common.UserUtils;

import app.registry.ObjectRegistry;
import user.api.UserApi;

/**
 * Answers a request the server refused for the signed-in user (401, 427): tells the user why, signs
 * them out and opens the login screen in a fresh task. Once signed out, later refusals of the same
 * wave of requests find nobody signed in and open nothing more.
 */
public class ErrorHandler {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ErrorHandler(Context context) {
        // Keeps only the application context, so no activity is held by the handler or its posted
        // tasks.
        this.context = context.getApplicationContext();
    }

    public void onAuthError(String message) {
        mainHandler.post(() -> {
            if (!UserUtils.isLoggedIn(context)) {
                return;
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            UserApi userApi = ObjectRegistry.getInstance().get(UserApi.class);
            userApi.logout(context);
            Intent intent = userApi.createLoginIntent(context);
            // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK
            // drops the screens the user had open.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        });
    }
}
