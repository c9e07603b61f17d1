/*
 * Two argument-free choices: carry on with the quiz or leave it.
 */
package presenters;

import presenter.Callback;

/** What the quiz's pause panel reports. */
public interface ListenNewsQuizStopPresenter extends Callback {

    void resume();

    void quit();
}
