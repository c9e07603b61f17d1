/*
 * The selected answer arrives as an int index; the other two calls carry nothing.
 */
package presenters;

import presenter.Callback;

/** What the question panel reports. */
public interface ListenNewsQuizQuestionPresenter extends Callback {

    void onAnswerSelected(int index);

    void onDialogDismissed();

    void onContinue();
}
