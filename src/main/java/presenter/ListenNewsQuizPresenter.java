/*
 * One argument-free callback, which a view takes as its listener.
 */
package presenter;

/** What the quiz summary reports: go on to the sentence stage. */
public interface ListenNewsQuizPresenter extends Callback {

    void onContinue();
}
