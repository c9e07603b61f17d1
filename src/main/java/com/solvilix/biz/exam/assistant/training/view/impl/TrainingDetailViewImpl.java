/*
 * Draws the training detail screen in the activity's indicator wrapper and a linear list. The
 * constructor finds both views, so the activity's content must already be set, and it routes the
 * indicator's failure action to the retry the presenter last registered. showExams switches to
 * content and rebuilds the list, one plain text row per exercise.
 */
package com.solvilix.biz.exam.assistant.training.view.impl;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.exam.assistant.AppResources;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingExam;
import com.solvilix.biz.exam.assistant.training.view.TrainingDetailView;

import java.util.List;

/** The exercises of the book, the immersive ones first, each marked when the user finished it. */
public class TrainingDetailViewImpl implements TrainingDetailView {

    private final Activity activity;
    private final IndicatorWrapper indicator;
    private final LinearLayout list;
    private Runnable retry;

    public TrainingDetailViewImpl(Activity activity) {
        this.activity = activity;
        indicator = activity.findViewById(AppResources.id.indicator);
        list = activity.findViewById(AppResources.id.training_detail_list);
        indicator.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                // Null before the presenter registers a retry, in which case the failure action
                // does nothing.
                if (retry != null) {
                    retry.run();
                }
            }
        });
    }

    @Override
    public void setRetryListener(Runnable retry) {
        this.retry = retry;
    }

    @Override
    public void showLoading() {
        indicator.showLoading();
    }

    @Override
    public void showExams(List<TrainingExam> immersiveExams, List<TrainingExam> exerciseExams) {
        indicator.showContent();
        // Clearing first keeps a retried load from adding its rows under the old ones.
        list.removeAllViews();
        addExams(immersiveExams);
        addExams(exerciseExams);
    }

    private void addExams(List<TrainingExam> exams) {
        // A null list adds no rows.
        if (exams == null) {
            return;
        }
        for (TrainingExam exam : exams) {
            TextView row = new TextView(activity);
            // A missing progress object counts as not finished.
            boolean finished = exam.userSectionArticle != null && exam.userSectionArticle.finished;
            row.setText(finished ? exam.name + " ✓" : exam.name);
            // Padding is in raw pixels, so rows look smaller on denser screens.
            row.setPadding(48, 36, 48, 36);
            list.addView(row);
        }
    }

    @Override
    public void showFailure(String message) {
        indicator.showFailure();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
