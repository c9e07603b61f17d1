/*
 * Declares what the presenter asks of the answer sheet screen: the sections, the choice keyboard,
 * typed answers, the current section, the submit item, a confirmation with a section count, and
 * the part's analysis.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.view;

import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.training.thiz.answersheet.presenter.AnswerSheetPresenter;

import java.util.List;

import mvp.base.LoadingView;

/** The answer sheet as its presenter drives it. */
public interface AnswerSheetView extends LoadingView<AnswerSheetPresenter> {
    void setSections(List<SectionData> sections);

    void showKeyboard(List<String> keys);

    void updateAnswer(int sectionPos, int cellPos, String answer);

    void updateSelection(int sectionPos);

    void confirmSubmit(int sectionCount);

    void openAnalysis(PartMetaData partMetaData);

    void showSubmitItem();
}
