/*
 * start opens this activity in a new task with the extras string; onCreate passes that string on
 * to the app's launch intent and finishes at once.
 */
package com.solvilix.lib.jiguang.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened for a tapped push notification: opens the app's launcher screen with the notification's
 * extras and closes.
 */
public class JServiceBridgeActivity extends Activity {
    public static final String EXTRA_PUSH_EXTRAS = "push_extras";

    public static void start(Context context, String extras) {
        Intent intent = new Intent(context, JServiceBridgeActivity.class);
        intent.putExtra(EXTRA_PUSH_EXTRAS, extras);
        // Needed because the caller's context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // An app with no launcher activity gets no launch intent, and this activity just closes.
        if (launch != null) {
            launch.putExtra(EXTRA_PUSH_EXTRAS, getIntent().getStringExtra(EXTRA_PUSH_EXTRAS));
            startActivity(launch);
        }
        finish();
    }
}
