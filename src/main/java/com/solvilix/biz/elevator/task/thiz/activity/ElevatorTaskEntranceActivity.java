/*
 * Fetches one task's detail by the id from its intent, turns it into TaskMetadata and fills the
 * entrance labels from it. The indicator wrapper shows loading, content or failure, and its retry
 * repeats the fetch.
 */
package com.solvilix.biz.elevator.task.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solvilix.api.elevator.model.TaskDetail;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.elevator.R;
import com.solvilix.biz.elevator.common.api.ElevatorApi;
import com.solvilix.biz.elevator.task.thiz.data.TaskMetadata;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A task's entrance: its stage, title, introduction and tips (a grammar task's knowledge text, a
 * vocabulary task's words). The training screen that would follow is in no file.
 */
public class ElevatorTaskEntranceActivity extends BizActivity {

    private static final String KEY_TASK_ID = "key_task_id";
    private static final String KEY_INDEX = "key_index";

    private String taskId;
    private IndicatorWrapper indicatorWrapper;

    public static Intent createIntent(Context context, String taskId, int index) {
        Intent intent = new Intent(context, ElevatorTaskEntranceActivity.class);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_INDEX, index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_elevator_activity_task_entrance);
        // A missing extra leaves taskId null, and it is passed to the request as is.
        taskId = getIntent().getStringExtra(KEY_TASK_ID);
        indicatorWrapper = findViewById(R.id.indicator_wrapper);
        indicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                loadTask();
            }
        });
        loadTask();
    }

    private void loadTask() {
        indicatorWrapper.showLoading();
        // The request is bound to DESTROY, so a result that arrives after the screen is gone is
        // dropped.
        ElevatorApi.getInstance(this).fetchTaskDetail(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<TaskDetail>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<TaskDetail>() {
                    @Override
                    public void onSuccess(TaskDetail detail) {
                        indicatorWrapper.showContent();
                        // The raw detail goes through TaskMetadata.from, and only the metadata's
                        // getters feed the labels.
                        showTask(TaskMetadata.from(detail));
                    }

                    @Override
                    public void onFailure(RespException e) {
                        indicatorWrapper.showFailure();
                    }
                });
    }

    private void showTask(TaskMetadata metadata) {
        // The title fills both the window title and the title label. The stage label joins the
        // part title and the stage index, e.g. part "Grammar" with index 2.
        setTitle(metadata.getTitle());
        ((TextView) findViewById(R.id.biz_elevator_entrance_tv_stage)).setText(String.format(Locale.US,
                "%s · 第 %d 阶", metadata.getPartTitle(), metadata.getStageIndex()));
        ((TextView) findViewById(R.id.biz_elevator_entrance_tv_title)).setText(metadata.getTitle());
        ((TextView) findViewById(R.id.biz_elevator_entrance_tv_intro)).setText(metadata.getIntro());
        // Tips start empty, so a task without knowledge shows an empty tips label.
        String tips = "";
        if (metadata.isKnowledgeExist()) {
            // Task type 3 shows its vocabulary list joined with ", ", e.g. ["apple", "pear"] gives
            // "apple, pear"; every other type shows the knowledge text.
            tips = metadata.getTaskType() == 3 ? android.text.TextUtils.join(", ", metadata.getVocabularyList())
                    : metadata.getKnowledge();
        }
        ((TextView) findViewById(R.id.biz_elevator_entrance_tv_tips)).setText(tips);
    }
}
