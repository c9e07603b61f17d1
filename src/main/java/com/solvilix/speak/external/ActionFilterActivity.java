/*
 * Routes an external intent whose action is the plan listen action. For that action it shows a
 * progress dialog and fetches the user detail through UserApi on an io thread. Back on the main
 * thread, it opens a web page built by WebPageIntentBuilder with DefaultWebViewListener on
 * success, or the app's launch intent on failure. Both branches replace the task and finish this
 * activity. A null intent or any other action finishes the activity at once without showing
 * anything.
 */
package com.solvilix.speak.external;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.trello.rxlifecycle.android.ActivityEvent;
import app.intents.IntentFactory;
import app.registry.ObjectRegistry;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import user.api.UserApi;

public class ActionFilterActivity extends BizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null intent has nothing to dispatch, so the activity closes, and the return keeps
        // handlePlanIntent from reading it.
        if (getIntent() == null) {
            finish();
            return;
        }
        // While the plan request is in flight the activity must stay alive until a callback
        // finishes it, so returning here skips the finish below.
        if (handlePlanIntent(getIntent())) {
            return;
        }
        finish();
    }

    /**
     * Returns false with no side effects when the action does not match, and true once the request
     * has started, meaning the callbacks now own dismissing the dialog and finishing.
     */
    private boolean handlePlanIntent(Intent intent) {
        if (!TextUtils.equals(intent.getAction(), "com.solvilix.plan.listen")) {
            return false;
        }
        // action for plan
        showProgressDialog();
        ObjectRegistry.getInstance().get(UserApi.class).getUserDetail(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserDetail>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<UserDetail>() {
                    @Override
                    public void onSuccess(UserDetail data) {
                        dismissProgressDialog();
                        Intent intent = new WebPageIntentBuilder(ActionFilterActivity.this)
                                .setHandler(DefaultWebViewListener.class)
                                .setUrl("https://web.app.example/grammy/app/study-plans/")
                                .build();
                        // CLEAR_TASK only takes effect together with NEW_TASK; the pair replaces
                        // the current task so back does not return to this transient screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        dismissProgressDialog();
                        // A failed user lookup falls back to the app's normal launch entry instead
                        // of the web page, with the same task-replacing flags.
                        Intent intent = IntentFactory.createLaunchIntent(ActionFilterActivity.this);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
        return true;
    }

}
