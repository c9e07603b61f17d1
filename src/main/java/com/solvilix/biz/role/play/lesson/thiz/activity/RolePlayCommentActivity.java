/*
 * Comment editor screen that either posts a new comment or updates an existing one and reports the
 * outcome to its caller. createIntent packs an id and optional existing text; onCreate reads them
 * and pre-fills the editor, and a non-empty text marks the session as an edit. BaseEditActivity
 * calls submit with the typed text, which sends the request off the main thread and handles the
 * reply on it. Success returns RESULT_OK and closes the screen; failure returns RESULT_CANCELED
 * and keeps it open.
 */
package com.solvilix.biz.role.play.lesson.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.role.play.common.misc.BaseEditActivity;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.trello.rxlifecycle.android.ActivityEvent;

import api.RolePlayApi;

import rx.Observable;
import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

import rx.functions.Func1;

public class RolePlayCommentActivity extends BaseEditActivity {

    private String commentId;
    /**
     * True when the screen opened with non-empty text; submit then updates instead of posting.
     */
    private boolean hasContent;

    /**
     * The "id" and "content" extras set here are the keys onCreate reads back.
     */
    public static Intent createIntent(Context context, String id, String content) {
        MethodTrace.enter(16315);
        Intent i = new Intent(context, RolePlayCommentActivity.class);
        i.putExtra("id", id);
        i.putExtra("content", content);
        MethodTrace.exit(16315);
        return i;
    }

    @Override
    protected void submit(final String content) {
        MethodTrace.enter(16314);
        showProgressDialog();
        // Wrapping hasContent in just() and flatMap picks updateComment or postComment when the
        // chain is subscribed, and subscribeOn(io) builds that call off the main thread.
        Observable.just(hasContent)
                .flatMap(new Func1<Boolean, Observable<JsonElement>>() {
                    {
                        MethodTrace.enter(16309);
                        MethodTrace.exit(16309);
                    }

                    @Override
                    public Observable<JsonElement> call(Boolean isEdit) {
                        MethodTrace.enter(16310);
                        Observable<JsonElement> ret = isEdit ?
                                RolePlayApi.getInstance(RolePlayCommentActivity.this).updateComment(commentId, content) :
                                RolePlayApi.getInstance(RolePlayCommentActivity.this).postComment(commentId, content);
                        MethodTrace.exit(16310);
                        return ret;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {
                    {
                        MethodTrace.enter(16305);
                        MethodTrace.exit(16305);
                    }

                    @Override
                    public void onSuccess(JsonElement json) {
                        MethodTrace.enter(16308);
                        handleSuccess(json);
                        MethodTrace.exit(16308);
                    }

                    public void handleSuccess(JsonElement json) {
                        MethodTrace.enter(16306);
                        // The screen closes with RESULT_OK, which the lesson-detail activity turns
                        // into onCommentResult(true).
                        showToast("评论成功");
                        setResult(RESULT_OK);
                        finish();
                        MethodTrace.exit(16306);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        MethodTrace.enter(16307);
                        // The screen stays open with the typed text after a failure, so the user
                        // can submit again; the dialog is dismissed here because the screen does
                        // not finish.
                        setResult(RESULT_CANCELED);
                        dismissProgressDialog();
                        // A false result from handleCommonException means the error was not
                        // handled in common code, so its message is shown as a toast.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                        MethodTrace.exit(16307);
                    }
                });
        MethodTrace.exit(16314);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(16313);
        super.onCreate(savedInstanceState);
        commentId = getIntent().getStringExtra("id");
        String content = getIntent().getStringExtra("content");
        // A null or empty "content" extra counts as a new comment and leaves the editor blank.
        hasContent = !TextUtils.isEmpty(content);
        if (hasContent) {
            editText.setText(content);
        }
        MethodTrace.exit(16313);
    }

    public RolePlayCommentActivity() {
        MethodTrace.enter(16312);
        MethodTrace.exit(16312);
    }
}
