/*
 * Declares what the home screen's view layer must offer a presenter that receives
 * HomePresenterListener. Calls cover tab setup and selection, loading, empty and network-error
 * states, refresh and load-more flags, and the lesson list. They also cover header, progress and
 * study-time figures, banner visibility and page styling.
 */
package com.solvilix.speak.home.main.thiz.view;

import android.view.View;

import androidx.annotation.Nullable;

import com.solvilix.speak.home.main.thiz.cview.HomeTabAdapter;
import com.solvilix.speak.home.main.thiz.presenter.HomePresenterListener;
import com.solvilix.speak.home.styles.HomePageStyle;
import com.solvilix.speak.learning.extensive.model.Lesson;

import speak.home.HomeDataModel;

import mvp.base.LoadingView;

public interface HomeView extends LoadingView<HomePresenterListener> {
    /**
     * Callers must handle a null result; the contract allows the view to have no tab item.
     */
    @Nullable
    HomeTabAdapter.TabItem getTabAdapter();

    void addView(View view);

    View getView();

    void setTabListener(HomeDataModel.HomeData homeData);

    void selectTab(int selected);

    void scrollToTab(int selected);

    void showEmptyView();

    void hideEmptyView();

    void showNetworkError();

    void dismissLoading();

    void setTabsEnabled(boolean enabled);

    void setSwipeEnabled(boolean enabled);

    void setRefreshing(boolean refreshing);

    void setLoadingMore(boolean loadingMore);

    void showCourseList(HomeDataModel.ContentInfo homeData);

    void clearLessons();

    void addLesson(Lesson lesson);

    void removeLesson(Lesson lesson);

    void updateHeader();

    /**
     * Receives raw finished and total counts rather than a ratio, so the view does the proportion
     * itself.
     */
    void showProgress(long finishedCount, long totalCount);

    void showStudyTime(long user, long average);

    void setBannerVisible(boolean visible);

    /**
     * A null style is allowed.
     */
    void applyPageStyle(@Nullable HomePageStyle pageStyle);
}
