/*
 * Edits the note for the day passed in by newIntent and shows a live character count. On send it
 * checks the trimmed text, saves it through CheckinRepository, and hands the server's result to
 * CheckinService's note update broadcast before closing. The date extra is read once in onCreate
 * and reused by send. The request is bound to the activity's destroy event, so a destroyed screen
 * gets no callback.
 */
package com.solvilix.biz.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.biz.checkin.sdk.v3.CheckinLogUpdateResult;
import com.solvilix.biz.common.BizActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.checkin.CheckinRepository;
import app.registry.ObjectRegistry;
import app.telravex.LayoutIds;
import app.telravex.ViewIds;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * Writes a day's check-in diary; the saved note goes to the open check-in screens.
 */
public class CheckinDiaryActivity extends BizActivity {

    /**
     * send checks this limit against the trimmed note, while the counter shows the untrimmed
     * length against it.
     */
    static final int MAX_LENGTH = 500;
    private static final String EXTRA_DATE = "date";
    private static final String EXTRA_NOTE = "note";

    private String date;
    private EditText diaryView;

    public static Intent newIntent(Context context, String date, String note) {
        Intent intent = new Intent(context, CheckinDiaryActivity.class);
        intent.putExtra(EXTRA_DATE, date);
        intent.putExtra(EXTRA_NOTE, note);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_checkin_activity_checkin_diary);
        setTitle("打卡日记");
        date = getIntent().getStringExtra(EXTRA_DATE);
        diaryView = findViewById(ViewIds.diary);
        final TextView countView = findViewById(ViewIds.tv_text_count);
        diaryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, twelve typed characters show "12/500".
                countView.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        // This is set after the watcher is attached, so the counter starts with the prefilled
        // note's length instead of staying blank.
        diaryView.setText(getIntent().getStringExtra(EXTRA_NOTE));
        findViewById(ViewIds.send_diary).setOnClickListener(v -> send());
    }

    private void send() {
        // Trimming first means spaces alone count as empty. A note of 500 characters with
        // surrounding spaces still passes.
        String note = diaryView.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            showToast("日记不能为空");
            return;
        }
        if (note.length() > MAX_LENGTH) {
            showToast("日记不能超过" + MAX_LENGTH + "字");
            return;
        }
        showProgressDialog();
        CheckinRepository.getInstance(this).updateCheckinLogDateNote(date, note)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<CheckinLogUpdateResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<CheckinLogUpdateResult>() {
                    @Override
                    public void onSuccess(CheckinLogUpdateResult result) {
                        dismissProgressDialog();
                        // The broadcast is sent before finish, so open check-in screens get the
                        // updated note while this activity's context is still live.
                        ObjectRegistry.getInstance().get(CheckinService.class).getNoteUpdateBroadcast()
                                .send(CheckinDiaryActivity.this, result);
                        finish();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        dismissProgressDialog();
                        // handleCommonException gets the first chance; the raw message is toasted
                        // only when it returns false.
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }
}
