/*
 * ARouter provider, registered under its route path, that opens the ask-answer entrance screen
 * with a plain explicit intent; init does nothing, so no setup order is needed.
 */
package com.solvilix.biz.askanswer.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.askanswer.activity.AskAnswerEntranceActivity;
import com.solvilix.router.askanswer.AskAnswerLauncher;

@Route(path = "/ask_answer/launcher")
public class AskAnswerLauncherImpl implements AskAnswerLauncher {
    @Override
    public void init(Context context) {

    }

    @Override
    public void startAskAnswerEntranceActivity(Activity context) {
        context.startActivity(new Intent(context, AskAnswerEntranceActivity.class));
    }
}
