/*
 * The my-course page's role play block can be shown or hidden. It takes its title and courses
 * together as one Data and opens the user's course list or a course's detail by id.
 */
package roleplayview;

import java.util.List;

import mvp.base.LoadingView;
import roleplayadapter.RolePlayEntranceMyCourseAdapter;
import roleplaypresenter.RolePlayEntranceMyCoursePresenter;

public interface RolePlayEntranceMyCourseView extends LoadingView<RolePlayEntranceMyCoursePresenter> {
    void openMyCourseList();

    void showData(Data data);

    void setVisible(boolean visible);

    void openCourseDetail(String courseId);

    /** The block's title and its courses. */
    class Data {
        public String title;
        public List<RolePlayEntranceMyCourseAdapter.Item> courses;

        /**
         * Keeps the caller's list itself, not a copy, so later changes to that list reach this
         * Data.
         */
        public Data(String title, List<RolePlayEntranceMyCourseAdapter.Item> courses) {
            this.title = title;
            this.courses = courses;
        }
    }
}
