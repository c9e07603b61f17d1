package app.listen.presenter;

import presenter.Callback;

/**
 * What the course summary view (ScoreView) calls back on: the user asked to go over the course again.
 */
public interface CourseSummaryPresenter extends Callback {
    void goToRetrospect();
}
