/*
 * Lets the presenter drive the screen: loading first, then either both exercise lists or a failure
 * message, with a retry action registered beforehand.
 */
package com.solvilix.biz.exam.assistant.training.view;

import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingExam;

import java.util.List;

/** The training detail screen as its presenter drives it. */
public interface TrainingDetailView {
    void showLoading();

    void showExams(List<TrainingExam> immersiveExams, List<TrainingExam> exerciseExams);

    void showFailure(String message);

    void setRetryListener(Runnable retry);
}
