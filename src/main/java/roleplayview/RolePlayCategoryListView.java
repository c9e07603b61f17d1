/*
 * Draws the role play category list for a CategoryListPresenter. It shows and hides loading, shows
 * category rows or appends more under them, and opens a course's detail or a series' courses by
 * slug.
 */
package roleplayview;

import com.solvilix.biz.common.cview.loading.LoadingListener;
import mvp.base.LoadingView;

import java.util.List;

import roleplayadapter.CategoryAdapter;
import roleplaypresenter.CategoryListPresenter;

public interface RolePlayCategoryListView extends LoadingView<CategoryListPresenter> {
    void setLoadingListener(LoadingListener listener);

    void hideLoading();

    void appendCategories(List<CategoryAdapter.Item> items);

    void showCategories(List<CategoryAdapter.Item> items);

    void openCourseDetail(String slug);

    void openSeriesCourses(String slug, String name);
}
