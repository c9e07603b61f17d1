/*
 * Collects the user's text for a practice feedback and posts it together with the lesson id,
 * sequence, mode and reason id that the starter put in the intent. newIntent writes the extras,
 * and submit reads them back under the same keys. The request runs on the io scheduler, delivers
 * on the main thread and is bound to the activity's lifecycle. A progress dialog covers the wait.
 */
package com.solvilix.speak.learning.extensive.practice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.ListenService;

import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * The practice feedback whose reason asks for words: the user writes them and sends them with the
 * reason chosen in the feedback dialog; once sent the screen closes.
 */
public class ListenPracticeFeedbackActivity extends ListenActivity {

    /**
     * These keys are shared by newIntent and submit; renaming a key on one side would make submit
     * read defaults.
     */
    private static final String EXTRA_LESSON_ID = "extra_lesson_id";
    private static final String EXTRA_SEQUENCE = "extra_sequence";
    private static final String EXTRA_MODE = "extra_mode";
    private static final String EXTRA_REASON_ID = "extra_reason_id";

    public static Intent newIntent(Context context, String lessonId, int sequence, int mode, String reasonId) {
        return new Intent(context, ListenPracticeFeedbackActivity.class)
                .putExtra(EXTRA_LESSON_ID, lessonId)
                .putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_REASON_ID, reasonId);
    }

    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_practice_feedback);
        mInput = findViewById(R.id.input);
        findViewById(R.id.tv_commit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // The text is trimmed first, so input of only spaces counts as empty: a toast asks for
        // text and nothing is sent.
        String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast(getString(R.string.listen_practice_feedback_empty));
            return;
        }
        ListenV3Api.ListenFeedbackReqV2 req = new ListenV3Api.ListenFeedbackReqV2();
        // Missing string extras come back null and are sent as null.
        req.lessonId = getIntent().getStringExtra(EXTRA_LESSON_ID);
        // Missing int extras default to 0.
        req.sequence = getIntent().getIntExtra(EXTRA_SEQUENCE, 0);
        req.mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        req.reasonId = getIntent().getStringExtra(EXTRA_REASON_ID);
        req.inputContent = text;
        showProgressDialog();
        ListenService.getInstance(this)
                .postListenFeedbackV2(req)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<JsonElement>bindToLifecycle())
                .subscribe(SBRespController.create(this, new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement body) {
                        dismissProgressDialog();
                        showToast(getString(R.string.listen_practice_feedback_sent));
                        // The screen closes only on success; a failure leaves it open with the
                        // typed text, so the user can send again.
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        dismissProgressDialog();
                        // A failure with no error object dismisses the dialog without any message.
                        if (error != null) {
                            showToast(error.getMessage());
                        }
                    }
                }));
    }
}
