/*
 * Base activity that adds a way back to the home screen and a Glide request manager tied to the
 * activity. The manager is created in onCreate, so getRequestManager returns null if it is called
 * earlier.
 */
package com.solvilix.speak.common;

import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.home.thiz.activity.HomeActivity;

public class SpeakActivity extends BizActivity {
    private RequestManager requestManager;

    public SpeakActivity() {
        MethodTrace.enter(844);
        MethodTrace.exit(844);
    }


    public void goHome() {
        MethodTrace.enter(847);

        Intent intent = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it are
        // finished instead of another home screen being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        MethodTrace.exit(847);
    }

    public RequestManager getRequestManager() {
        MethodTrace.enter(845);
        RequestManager result = this.requestManager;
        MethodTrace.exit(845);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(846);
        super.onCreate(savedInstanceState);

        // Glide.with(this) ties image loads to this activity's lifecycle, so they pause and stop
        // with it.
        requestManager = Glide.with(this);
        MethodTrace.exit(846);
    }
}
