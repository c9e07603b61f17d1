/*
 * Mirrors the article contract method for method, so one base class can implement both. Delegates
 * must be added before start, because the shared start uses them at once.
 */
package review;

import mvp.BaseIndicatorPresenter;

/**
 * The conversation review screen's flow: the screen hands it its page delegates (header, preview,
 * transition, practice, summary, analysis, tips) and its life; it leads the learner from page to page.
 */
public interface ReviewConversationPresenter {

    void addViewDelegate(BaseIndicatorPresenter delegate);

    void start();

    void pause();

    void resume();

    void destroy();

    /** true when the presenter took the back press (a page went back); false lets the screen close. */
    boolean handleBackPressed();

    /** The conversation practice of the screen is over: the review goes on to its summary. */
    void onPracticeFinished();
}
