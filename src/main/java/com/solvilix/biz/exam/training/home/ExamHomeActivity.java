/*
 * Shows the exam list. onCreate wires a MultiTypeAdapter with header and exam binders, then
 * loadExams fetches exams on the io scheduler and delivers them back on the main thread. A
 * successful fetch flows through sortExams, which keeps only level 2 and level 1 exams in that
 * order, and then into showExams, which puts one header before the first exam of each level and
 * refills the exams field the adapter displays. On failure the error state is shown, and the
 * indicator's failure callback calls loadExams again. Graded and update events from the event bus
 * also reload, so the register call in onCreate is paired with the unregister in onDestroy.
 */
package com.solvilix.biz.exam.training.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.common.event.ExamGradedEvent;
import com.solvilix.biz.exam.training.common.event.ExamUpdateEvent;
import com.solvilix.biz.exam.training.common.api.ExamApi;
import com.solvilix.biz.exam.training.home.adapter.binder.ExamViewBinder;
import com.solvilix.biz.exam.training.home.adapter.binder.HeaderViewBinder;
import com.solvilix.biz.exam.training.home.adapter.model.ExamItem;
import com.solvilix.biz.exam.training.home.adapter.model.ExamListItem;
import com.solvilix.biz.exam.training.home.adapter.model.HeaderItem;
import com.solvilix.biz.exam.training.sdk.Exam;
import com.solvilix.biz.exam.training.training.thiz.activity.ExamEntranceActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import com.drakeet.multitype.MultiTypeAdapter;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 考试列表页
 *
 */
public class ExamHomeActivity extends BizActivity {

    private IndicatorWrapper indicatorWrapper;
    private RecyclerView examListView;
    private MultiTypeAdapter adapter;
    /**
     * Flattened rows handed to the adapter, with headers and exams mixed, so adapter positions
     * index this list directly; showExams replaces its contents but keeps the same list object.
     */
    private List<ExamListItem> exams = new ArrayList<>();
    /**
     * 是否已经添加了四级的头部
     */
    private boolean levelOneHeaderAdded = false;
    /**
     * 是否已经添加了六级的头部
     */
    private boolean levelTwoHeaderAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_exam_training_activity_exam_list);
        setTitle(getString(R.string.biz_exam_training_label_exam_assistant));

        indicatorWrapper = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
        // Retry path: the wrapper's failure callback repeats the whole fetch, including the
        // loading state.
        indicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                loadExams();
            }
        });

        adapter = new MultiTypeAdapter();
        HeaderViewBinder headerViewBinder = new HeaderViewBinder();
        adapter.register(HeaderItem.class, headerViewBinder);

        ExamViewBinder examViewBinder = new ExamViewBinder(new ExamViewBinder.OnExamClickListener() {
            @Override
            public void onExamClick(int position) {
                // The position counts header rows too, so it can land on a HeaderItem; the type
                // check below makes header clicks do nothing.
                ExamListItem examListItem = exams.get(position);
                if (examListItem == null || !(examListItem instanceof ExamItem)) {
                    return;
                }

                startActivity(ExamEntranceActivity.createIntent(ExamHomeActivity.this, ExamItem.class.cast(examListItem).exam.id));
            }
        });
        adapter.register(ExamItem.class, examViewBinder);

        examListView = (RecyclerView) findViewById(R.id.exam_assistant_exam_list_rv);
        examListView.setNestedScrollingEnabled(false);
        examListView.setLayoutManager(new LinearLayoutManager(this));
        examListView.setAdapter(adapter);

        loadExams();

        // Once registered, the two onEventMainThread methods receive ExamGradedEvent and
        // ExamUpdateEvent, and each one triggers a full reload.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBusHelper.unregister(this);
    }

    /**
     * Puts the indicator into its loading state, then subscribes to getExams;
     * bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no callback
     * touches views after that.
     */
    private void loadExams() {
        showLoading();

        ExamApi.getInstance(this)
                .getExams()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<List<Exam>>() {
                    @Override
                    public void onSuccess(List<Exam> exams) {
                        handleExams(exams);
                    }

                    public void handleExams(List<Exam> exams) {
                        showContent();
                        sortExams(exams);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        showError();
                    }
                });
    }

    /**
     * 过滤考试，把四级和六级的分开排序（六级在前，四级在后）
     */
    private void sortExams(List<Exam> exams) {
        // Splits by level and puts level 2 before level 1, keeping each group's original order;
        // exams with any other level are dropped. Example: levels [1,2,3,1] become [2,1,1].
        List<Exam> result = new ArrayList<>();
        List<Exam> levelOne = new ArrayList<>();
        List<Exam> levelTwo = new ArrayList<>();
        for (Exam exam : exams) {
            if (exam.level == 1) {
                levelOne.add(exam);
            } else if (exam.level == 2) {
                levelTwo.add(exam);
            }
        }

        result.addAll(levelTwo);
        result.addAll(levelOne);

        showExams(result);
    }

    private void showExams(List<Exam> exams) {
        // An empty list returns before anything is cleared, so rows from an earlier load stay in
        // place.
        if (exams == null || exams.isEmpty()) {
            return;
        }

        // Flags are reset on every call because each reload rebuilds the rows from scratch; they
        // allow one header per level.
        levelOneHeaderAdded = false;
        levelTwoHeaderAdded = false;
        List<ExamListItem> items = new ArrayList<>();
        for (int i = 0; i < exams.size(); i++) {
            Exam exam = exams.get(i);
            // A header is inserted in front of the first exam of its level. Sorted levels [2,2,1]
            // become rows [level 2 header, exam, exam, level 1 header, exam].
            if (exam.level == 1 && !levelOneHeaderAdded) {
                HeaderItem header = new HeaderItem("四级试卷集");
                // Only a header that is not the first row gets a divider. In the example above,
                // the level 1 header at i = 2 gets true and the level 2 header at i = 0 gets
                // false.
                header.showDivider = i != 0;
                items.add(header);
                levelOneHeaderAdded = true;
            } else if (exam.level == 2 && !levelTwoHeaderAdded) {
                HeaderItem header = new HeaderItem("六级试卷集");
                header.showDivider = i != 0;
                items.add(header);
                levelTwoHeaderAdded = true;
            }

            items.add(ExamItem.create(exam));
        }

        // Clears and refills the same list the click listener reads from, then hands it to the
        // adapter and redraws every row.
        this.exams.clear();
        this.exams.addAll(items);
        adapter.setItems(this.exams);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar_white);
    }

    private void showLoading() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showLoading();
        }
    }

    private void showContent() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showContent();
        }
    }

    private void showError() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showError();
        }
    }

    //订阅ExamGradedEvent，刷新当页
    public void onEventMainThread(ExamGradedEvent event) {
        loadExams();
    }

    //订阅ExamUpdateEvent，刷新当页
    public void onEventMainThread(ExamUpdateEvent event) {
        loadExams();
    }

    /**
     * SINGLE_TOP with CLEAR_TOP brings an existing instance of this page forward and removes the
     * activities above it, instead of stacking a new list page.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ExamHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
