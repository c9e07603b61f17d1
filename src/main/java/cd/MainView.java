/*
 * Lets the presenter open the story course pages and switch the page's tab.
 */
package cd;

import com.solvilix.tools.mvp.view.IMvpView;

import bd.MainPresenter;

/** The course main page: three tabbed pages and the story course entries. */
public interface MainView extends IMvpView<MainPresenter> {
    void openStoryIntroPage();

    void openStoryCourseList();

    void selectTab(int position);
}
