/*
 * Draws a role play course list for a CourseListPresenter. It shows and hides loading, shows
 * course rows or appends more under them, sets the page title, and opens a course's detail by
 * slug.
 */
package roleplayview;

import com.solvilix.biz.common.cview.loading.LoadingListener;
import mvp.base.LoadingView;

import java.util.List;

import roleplayadapter.CourseAdapter;
import roleplaypresenter.CourseListPresenter;

public interface RolePlayCourseListView extends LoadingView<CourseListPresenter> {
    void setLoadingListener(LoadingListener listener);

    void hideLoading();

    void appendCourses(List<CourseAdapter.Item> items);

    void showCourses(List<CourseAdapter.Item> items);

    void openCourseDetail(String slug);

    void setTitle(String title);
}
