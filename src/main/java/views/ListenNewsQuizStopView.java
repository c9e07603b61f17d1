/*
 * Lets ListenNewsQuizStopPresenter show or hide the pause panel and end the screen.
 */
package views;

import mvp.BaseView;
import presenters.ListenNewsQuizStopPresenter;

/** The quiz's pause panel. */
public interface ListenNewsQuizStopView extends BaseView<ListenNewsQuizStopPresenter> {

    void setStopVisible(boolean visible);

    void finish();
}
