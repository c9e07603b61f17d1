/*
 * Shows the details of one listen or read training book by wiring a presenter to a view. The
 * presenter gets its view and the lifecycle provider, is started, and is then asked to load with
 * the ids taken from the intent. onDestroy releases it.
 */
package com.solvilix.biz.exam.assistant.training.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.exam.assistant.AppResources;
import com.solvilix.biz.exam.assistant.training.presenter.TrainingDetailPresenter;
import com.solvilix.biz.exam.assistant.training.presenter.impl.TrainingDetailPresenterImpl;
import com.solvilix.biz.exam.assistant.training.view.impl.TrainingDetailViewImpl;

public class TrainingDetailActivity extends BizActivity {

    private TrainingDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.biz_exam_activity_training_detail);

        // These keys are paired with names that differ from newIntent's parameters: the "book_id"
        // extra lands in examId and "exam_id" in cid, and both reach the presenter in that order.
        String examId = getIntent().getStringExtra("book_id");
        String cid = getIntent().getStringExtra("exam_id");
        int partType = getIntent().getIntExtra("part_type", -1);
        long bookId = getIntent().getLongExtra("exercise_book_id", -1);
        // Part type 2 is titled as reading and 1 as listening; other values, including the -1
        // default, keep the default title.
        if (partType == 2) {
            setTitle("阅读训练");
        } else if (partType == 1) {
            setTitle("听力训练");
        }

        presenter = new TrainingDetailPresenterImpl();
        presenter.attachView(new TrainingDetailViewImpl(this));
        presenter.bindLifecycle(getLifecycleProvider());

        presenter.start();
        presenter.loadTrainingDetail(examId, bookId, partType, cid);
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(AppResources.id.toolbar_white);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still intact.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    /**
     * type is stored as "part_type" and exerciseBookId as a long; onCreate reads -1 for either
     * when missing.
     */
    public static Intent newIntent(Context context, String bookId, long exerciseBookId, int type, String cid) {
        Intent intent = new Intent(context, TrainingDetailActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("part_type", type);
        intent.putExtra("exercise_book_id", exerciseBookId);
        intent.putExtra("exam_id", cid);
        return intent;
    }
}
