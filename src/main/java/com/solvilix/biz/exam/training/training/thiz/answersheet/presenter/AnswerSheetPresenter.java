/*
 * Declares the events the answer sheet view sends: a cell tapped, a choice key typed and a
 * confirmed submit.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.presenter;

import com.solvilix.tools.mvp.MvpEventListener;

/** What the answer sheet view tells its presenter. */
public interface AnswerSheetPresenter extends MvpEventListener {
    void selectCell(int sectionPos, int cellPos);

    void inputKey(int position, String key);

    void submit();
}
