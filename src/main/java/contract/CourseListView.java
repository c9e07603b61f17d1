/*
 * The presenter pushes course rows and a paging listener into the view and calls finishLoading to
 * end the loading state. openCourse hands the view only an id and a learning type, and the view
 * picks the destination from them.
 */
package contract;

import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.speak.course.thiz.adapter.CourseListAdapter;

import java.util.List;

import mvp.BaseView;

/** The course list screen's view: the rows of a category's courses, paged by a loading listener. */
public interface CourseListView extends BaseView {

    void setItems(List<CourseListAdapter.CourseItem> items);

    void setLoadingListener(LoadingListener listener);

    void finishLoading();

    /** Opens a course: learning type 4 is a story course, any other its course page. */
    void openCourse(String courseId, int learningType);
}
