/*
 * A text post editor opened in one of three modes through its intent builders. onCreate reads the
 * mode and ids, wires the send button and, in edit mode, fetches the post's text into the box.
 * send validates the text and picks the API call for the mode. On success, call posts the matching
 * event and closes the screen. Every failure, whether from the network or a non-zero status, shows
 * one generic toast.
 */
package com.solvilix.biz.studyroom.postwrite.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.solvilix.R;
import com.solvilix.api.studyroom.StudyRoomApi;
import com.solvilix.api.studyroom.model.StudyRoomPostContent;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.bay.biz.studyroom.common.activity.PostUpdatedEvent;
import com.solvilix.bay.biz.studyroom.common.activity.ReloadEvent;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.EventBusHelper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Writes a study-room post: a new one (in a room when the page gives one), a repost of another post with
 * the user's words, or an edit of the user's own post (its text is loaded first). Sent, the study-room page
 * is asked to reload (new post, repost) or to update the post (edit), and the screen closes. Text only:
 * the study-room pages that open it give no pictures or tags.
 */
public class StudyRoomPostWriteActivity extends BizActivity {

    /**
     * Extras written by createPostIntent, createRepostIntent and createEditIntent and read back in
     * onCreate.
     */
    static final String EXTRA_MODE = "post_write_mode";
    static final String EXTRA_ROOM_ID = "room_id";
    static final String EXTRA_POST_ID = "post_id";
    static final int MODE_CREATE = 0;
    static final int MODE_REPOST = 1;
    static final int MODE_EDIT = 2;

    private int mode;
    private String roomId;
    private String postId;
    private EditText contentView;
    private StudyRoomApi api;

    public static Intent createPostIntent(Context context, String roomId) {
        return new Intent(context, StudyRoomPostWriteActivity.class)
                .putExtra(EXTRA_MODE, MODE_CREATE).putExtra(EXTRA_ROOM_ID, roomId);
    }

    public static Intent createRepostIntent(Context context, String postId) {
        return new Intent(context, StudyRoomPostWriteActivity.class)
                .putExtra(EXTRA_MODE, MODE_REPOST).putExtra(EXTRA_POST_ID, postId);
    }

    public static Intent createEditIntent(Context context, String postId) {
        return new Intent(context, StudyRoomPostWriteActivity.class)
                .putExtra(EXTRA_MODE, MODE_EDIT).putExtra(EXTRA_POST_ID, postId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_studyroom_activity_post_write);
        // A missing mode falls back to MODE_CREATE, so a bare intent starts a new post with no
        // room.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_CREATE);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        postId = getIntent().getStringExtra(EXTRA_POST_ID);
        contentView = findViewById(R.id.post_write_content);
        findViewById(R.id.post_write_send).setOnClickListener(v -> send());
        api = SBClient.getInstance(this).getClient().create(StudyRoomApi.class);
        if (mode == MODE_EDIT) {
            // If this fetch fails, the box stays empty and the failure toast shows. The user can
            // still send, which updates the post with whatever was typed.
            call(api.fetchPostContent(postId), new Done() {
                @Override
                public void on(Object post) {
                    contentView.setText(((StudyRoomPostContent) post).content);
                }
            });
        }
    }

    private void send() {
        // The text is trimmed, so text of only spaces counts as empty and isn't sent.
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.biz_studyroom_post_write_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        Observable<? extends SBResponse<?>> request;
        // Edit sends only the new content. Repost adds the source post's id. A new post adds the
        // room id only when one was given.
        if (mode == MODE_EDIT) {
            request = api.updateExistPost(postId, params);
        } else if (mode == MODE_REPOST) {
            params.put("post_id", postId);
            request = api.createPostWithShare(params);
        } else {
            if (!TextUtils.isEmpty(roomId)) {
                params.put("room_id", roomId);
            }
            request = api.createNewPost(params);
        }
        call(request, new Done() {
            @Override
            public void on(Object data) {
                // An edit tells listeners which post changed; a new post or a repost asks for a
                // full reload.
                EventBusHelper.post(mode == MODE_EDIT ? new PostUpdatedEvent(postId) : new ReloadEvent());
                finish();
            }
        });
    }

    /**
     * The success step of call, which receives the response's data as a plain Object.
     */
    private abstract static class Done {
        abstract void on(Object data);
    }

    private void call(Observable<? extends SBResponse<?>> request, final Done done) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SBResponse<?>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(StudyRoomPostWriteActivity.this, R.string.biz_studyroom_post_write_failed,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(SBResponse<?> response) {
                        // A non-zero status counts as a failure and goes through onError with the
                        // response message, which the toast doesn't show.
                        if (response.getStatusCode() != 0) {
                            onError(new IllegalStateException(response.getMsg()));
                            return;
                        }
                        done.on(response.getData());
                    }
                });
    }
}
