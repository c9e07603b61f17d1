/*
 * Times a reading part and then opens its answer sheet with the part and section metadata as
 * given, in place of the grading screen.
 */
package com.solvilix.biz.exam.training.training.thiz.timer.presenter;

import com.solvilix.biz.exam.training.training.thiz.answersheet.activity.ExamAnswerSheetActivity;

/** Times a reading part; its answers then go on the part's answer sheet. */
public class SectionTimerPresenter extends DefaultTimerPresenter {

    @Override
    protected void openNext() {
        activity.startActivity(ExamAnswerSheetActivity.createIntent(activity, partMeta, sectionMeta));
    }
}
