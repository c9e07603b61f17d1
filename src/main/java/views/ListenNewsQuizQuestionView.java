/*
 * Sets out what ListenNewsQuizQuestionPresenter may ask of the question panel: show one question,
 * mark a chosen answer right or wrong, slide the panel in or out, and show a dialog.
 */
package views;

import java.util.List;

import mvp.BaseView;
import presenters.ListenNewsQuizQuestionPresenter;

/** The question panel that slides in over the quiz player. */
public interface ListenNewsQuizQuestionView extends BaseView<ListenNewsQuizQuestionPresenter> {

    class ListenNewsQuizQuestionData {
        public String question;
        public List<String> answers;
        /** The index of the right answer to mark, or -1. */
        public int correctIndex = -1;
        public boolean answered;
        /**
         * current and total give the question's position, as in question 2 of 5.
         */
        public int current;
        public int total;
    }

    void showQuestion(ListenNewsQuizQuestionData data);

    /**
     * index is the chosen answer's position in answers.
     */
    void showAnswerResult(int index, boolean isCorrect);

    void setQuestionVisible(boolean visible);

    void showDialog();
}
