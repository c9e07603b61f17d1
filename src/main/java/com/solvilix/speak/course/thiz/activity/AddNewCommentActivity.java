/*
 * A one-field form for writing a comment. A submit tap trims the typed text and, if anything is
 * left, sends it: as an edit when the intent carries a comment id, otherwise as a new comment on
 * the intent's course. The call runs off the main thread and reports back on it. Success returns
 * RESULT_OK and closes the page; failure shows the server's message and keeps the text.
 */
package com.solvilix.speak.course.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Writes a comment: a new comment on a course (opened with the course's id, the share channel and
 * whether it came from the course page), or a new text for a comment (opened with its id). The
 * text is sent with the submit button; the page closes once the server has it.
 */
public class AddNewCommentActivity extends SpeakActivity {

    public static final String EXTRA_COURSE_ID = "course_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_FROM_COURSE = "from_course";
    public static final String EXTRA_COMMENT_ID = "comment_id";

    public static Intent newIntent(Context context, String courseId, String channelId, boolean fromCourse) {
        return new Intent(context, AddNewCommentActivity.class)
                .putExtra(EXTRA_COURSE_ID, courseId)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_FROM_COURSE, fromCourse);
    }

    public static Intent newIntent(Context context, String commentId) {
        return new Intent(context, AddNewCommentActivity.class).putExtra(EXTRA_COMMENT_ID, commentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_activity_add_comment);
        final EditText input = (EditText) findViewById(R.id.comment_input);
        // The text is read at the moment of the tap, so everything typed up to then is sent.
        findViewById(R.id.submit_btn).setOnClickListener(v -> submit(StringUtils.trim(input.getText().toString())));
    }

    private void submit(String content) {
        // Input of only whitespace, such as "   ", trims to empty and sends nothing, with no
        // message.
        if (StringUtils.isEmpty(content)) {
            return;
        }
        api.SpeakApi speakApi = api.SpeakApi.getInstance(this);
        // A comment id, when present, wins, and the course id is then not read.
        String commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
        Observable<JsonElement> call = commentId != null ? speakApi.updateComment(commentId, content)
                : speakApi.postComment(getIntent().getStringExtra(EXTRA_COURSE_ID), content);
        // Binding to DESTROY drops a reply that comes after the page is gone, so finish and the
        // toast never run on a destroyed page.
        call.subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement result) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // The page stays open with its text, so the user can send again.
                        showToast(error.getMessage());
                    }
                });
    }
}
