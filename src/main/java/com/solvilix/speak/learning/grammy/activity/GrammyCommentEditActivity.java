/*
 * Creates a new note on a topic or updates an existing one, depending on which id arrives in the
 * launching intent. On start it fetches the user's write permission for "listen_grammy" and shows
 * a loading state; if that fetch fails, the failure view's retry handler runs the fetch again. A
 * forbidden result opens the forbidden dialog; otherwise a tip dialog is shown once per user. The
 * publish button is enabled only while the text is non-empty. A successful submit returns result
 * code 17 with a data intent and closes the screen, and the list screen refreshes when it sees
 * that data intent.
 */
package com.solvilix.speak.learning.grammy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.UGCPermission;
import com.solvilix.speak.common.model.UserNoteRes;
import com.solvilix.speak.misc.cview.CommonDialog;
import com.trello.rxlifecycle.android.ActivityEvent;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import com.solvilix.biz.common.cview.IndicatorWrapper;

import rx.Observable;
import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import prefs.PrefStore;

import toast.ToastUtil;

import ugc.UgcPermissionChecker;

public class GrammyCommentEditActivity extends ListenActivity implements View.OnClickListener {

    /**
     * Set when a new note is to be created; createIntent fills either this or commentId, never
     * both.
     */
    private String topicId;
    /**
     * A non-empty value switches submitComment from creating a note to patching this note.
     */
    private String commentId;
    private EditText editText;
    private TextView publishView;
    private IndicatorWrapper statusHelper;


    /**
     * The flag only picks the extra key: createIntent(ctx, "abc", null, false) stores "abc" as the
     * topic id, so publishing creates a note, while passing true stores it as the note id, so
     * publishing patches that note.
     */
    public static Intent createIntent(Context context, String uuId, String content, boolean isCommentId) {
        Intent intent = new Intent(context, GrammyCommentEditActivity.class);
        if (isCommentId) {
            intent.putExtra("extra_id", uuId);
        } else {
            intent.putExtra("extra_topic_id", uuId);
        }
        intent.putExtra("extra_comment_content", content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_edit);
        topicId = getIntent().getStringExtra("extra_topic_id");
        commentId = getIntent().getStringExtra("extra_id");
        // Without either id there is nothing to post to, so the screen closes. The return skips
        // all view setup.
        if (TextUtils.isEmpty(topicId) && TextUtils.isEmpty(commentId)) {
            finish();
            return;
        }
        String content = getIntent().getStringExtra("extra_comment_content");
        statusHelper = IndicatorWrapper.attach(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.info).setOnClickListener(this);
        publishView = findViewById(R.id.publish);
        publishView.setOnClickListener(this);
        // Publish starts disabled. The watcher below turns it on once text exists.
        publishView.setClickable(false);
        editText = findViewById(R.id.edit_text);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, including a space, enables publish; the colour changes with the
                // clickable state so the user can see it.
                if (s.toString().length() > 0){
                    publishView.setClickable(true);
                    publishView.setTextColor(ContextCompat.getColor(GrammyCommentEditActivity.this,R.color.color_28bea0));
                }else{
                    publishView.setClickable(false);
                    publishView.setTextColor(ContextCompat.getColor(GrammyCommentEditActivity.this,R.color.color_999999));
                }
            }
        });
        // The text is set after the watcher is added, so prefilled content from an edit fires
        // afterTextChanged and enables publish right away. The cursor is placed at the end of the
        // text.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            editText.setSelection(content.length());
        }
        // Posting the focus request delays it until the view has been laid out.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
            }
        });
        // The same fetch is reused as the retry action of the failure view.
        loadPermission();
        statusHelper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {

                loadPermission();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch falls through to the analytics call at the end, so every click is tracked
        // once.
        int vid = v.getId();
        if (vid == R.id.close) {
            finish();
        } else if (vid == R.id.info) {
            showTipDialog();
        } else if (vid == R.id.publish) {
            submitComment(editText.getText().toString());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitComment(String content) {
        Observable<UserNoteRes> observable;
        // without a comment id a new note is created, otherwise the existing one is updated
        if (TextUtils.isEmpty(commentId)) {
            ListenV3Api.NoteReq params = new ListenV3Api.NoteReq();
            params.topicId = topicId;
            params.content = content;
            observable = ListenService.getInstance(this).addUserNote(params);
        } else {
            observable = ListenService.getInstance(this).patchUserNote(commentId, content);
        }
        // The progress dialog opens only after the request is chosen, and both outcomes below
        // close it. bindUntilEvent drops the callback if the screen is destroyed first.
        showProgressDialog();
        observable
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SBRespController.create(this, new SBRespHandler<UserNoteRes>() {
                    @Override
                    public void onSuccess(UserNoteRes data) {
                        dismissProgressDialog();
                        ToastUtil.showWithGravity(GrammyCommentEditActivity.this, R.string.learning_lesson_comment_publish_success,
                                Gravity.CENTER);
                        Intent intent = new Intent();
                        intent.putExtra("extra_comment_result", true);
                        // The list screen ignores the code and reacts only to a non-null data
                        // intent for its request 16.
                        setResult(17, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissProgressDialog();
                        if (t instanceof RespException) {
                            RespException respException = ((RespException) t);
                            int code = respException.getHttpCode();
                            // An HTTP 400 that carries an error body is shown through the UGC
                            // checker using the server's own message, and the return skips the
                            // generic failure toast. Any other error shows that toast.
                            if (code == 400 && respException.getErrorBody() != null) {
                                UgcPermissionChecker.showForbiddenMessage(GrammyCommentEditActivity.this, respException.getErrorBody().getMessage());
                                return;
                            }
                        }
                        ToastUtil.show(GrammyCommentEditActivity.this, R.string.learning_lesson_comment_publish_failed);
                    }
                }));
    }

    /**
     * The key includes the user id, so each account on the device sees the tip once. The default
     * is false when nothing is stored.
     */
    private boolean isTipShown() {
        return PrefStore.getBoolean(this, "key_comment_edit_tip_" + UserUtils.getUserId(this), false);
    }

    private void markTipShown() {
        PrefStore.putBoolean(this, "key_comment_edit_tip_" + UserUtils.getUserId(this), true);
    }

    /**
     * The dialog cannot be cancelled, so only the confirm button closes it. The info button calls
     * this directly, bypassing the stored flag.
     */
    private void showTipDialog() {
        new CommonDialog.Builder()
                .setLayout(R.layout.dialog_lesson_comment_tip)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setButton(R.id.confirm, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick(View view, CommonDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Loading is shown before the request. Success hides it and failure switches to the failure
     * view, whose retry handler calls this method again.
     */
    private void loadPermission() {
        statusHelper.showLoading();
        ListenService.getInstance(this)
                .fetchUserUGCPermission("listen_grammy")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(this, new SBRespHandler<UGCPermission>() {
                    @Override
                    public void onSuccess(@NonNull UGCPermission data) {
                        statusHelper.hideLoading();
                        handlePermission(data);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        statusHelper.showFailure();
                        if (t != null)
                            showToast(t.getMessage());
                    }
                }));
    }

    private void handlePermission(UGCPermission permission) {
        // A null permission is treated as allowed and goes to the tip branch.
        if (permission != null && permission.isWForbidden()) {
            UgcPermissionChecker.showForbiddenDialog(this, permission, true);
        } else {
            // the tip is shown once per user
            if (!isTipShown()) {
                showTipDialog();
                // The flag is saved as soon as the dialog opens, not when it is confirmed.
                markTipShown();
            }
        }
    }
}
