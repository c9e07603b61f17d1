/*
 * Lets a CourseSummaryPresenter show a ScoreInfo holding score, total and bonus, and switch the
 * saving state.
 */
package app.speak.view;

import mvp.BaseView;

import app.listen.presenter.CourseSummaryPresenter;

public interface ScoreView extends BaseView<CourseSummaryPresenter> {

    void showScore(ScoreInfo scoreInfo);

    void setSaving(boolean isSaved);

    class ScoreInfo {
        public int score;
        public int total;
        public int bonus;
    }
}
