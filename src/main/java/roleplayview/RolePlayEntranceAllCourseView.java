/*
 * The all-course page's role play block can be shown or hidden. It lists its course items and
 * opens the series list or a course's detail by id.
 */
package roleplayview;

import java.util.List;

import mvp.base.LoadingView;
import roleplayadapter.RolePlayEntranceAllCourseAdapter;
import roleplaypresenter.RolePlayEntranceAllCoursePresenter;

public interface RolePlayEntranceAllCourseView extends LoadingView<RolePlayEntranceAllCoursePresenter> {
    void setVisible(boolean visible);

    void setCourses(List<RolePlayEntranceAllCourseAdapter.Item> items);

    void openSeriesList();

    void openCourseDetail(String courseId);
}
