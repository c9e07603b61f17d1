/*
 * Contract for the training detail presenter: attachView must come before loadTrainingDetail,
 * bindLifecycle is optional and ties the request to the activity, and release ends the running
 * request.
 */
package com.solvilix.biz.exam.assistant.training.presenter;

import com.solvilix.biz.exam.assistant.training.view.TrainingDetailView;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

/** The training detail screen's presenter. */
public interface TrainingDetailPresenter {
    void attachView(TrainingDetailView view);

    void bindLifecycle(LifecycleProvider<ActivityEvent> provider);

    void start();

    /** Loads the exercise book's exercises of the part type for the exam book. */
    void loadTrainingDetail(String examId, long bookId, int partType, String cid);

    void release();
}
