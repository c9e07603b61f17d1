/*
 * Loads page 1 of the user's courses once, in init, through schedule, and hands the subscription
 * to addSubscription. It fills courses and the rows in the same order, so onCourseClick maps a row
 * position to a course id. The title is formatted from the page's total, not from the number of
 * rows it shows.
 */
package presenters;

import com.solvilix.api.roleplay.model.Course;
import com.solvilix.api.roleplay.model.CoursePage;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

import roleplayadapter.RolePlayEntranceMyCourseAdapter;
import roleplaymodel.RolePlayEntranceModel;
import roleplaypresenter.RolePlayEntranceMyCoursePresenter;
import roleplayview.RolePlayEntranceMyCourseView;
import rx.functions.Action1;

/**
 * The my-course page's role play block: the first page of the user's role play courses under a
 * title with their count; with none, or on a failure, the block stays hidden. A course opens its
 * detail, "more" the whole list.
 */
public class RolePlayEntranceMyCoursePresenterImpl extends RolePlayBasePresenter<RolePlayEntranceMyCourseView, RolePlayEntranceModel>
        implements RolePlayEntranceMyCoursePresenter {

    /**
     * Size of the one page asked for.
     */
    private static final int LIMIT = 10;
    private final List<Course> courses = new ArrayList<>();

    public void init() {
        // Hidden until a page with courses arrives.
        view.setVisible(false);
        addSubscription(schedule(model.fetchMyCourse(1, LIMIT)).subscribe(new Action1<CoursePage>() {
            @Override
            public void call(CoursePage page) {
                courses.clear();
                List<RolePlayEntranceMyCourseAdapter.Item> items = new ArrayList<>();
                if (page.objects != null) {
                    for (Course course : page.objects) {
                        courses.add(course);
                        items.add(new RolePlayEntranceMyCourseAdapter.Item(course.title, course.coverUrls));
                    }
                }
                // The total counts all of the user's courses: with 25 courses, the title carries
                // 25 while only ten rows show.
                String title = AppContextHolder.getContext().getString(R.string.biz_role_play_entrance_my_course_title, page.total);
                view.showData(new RolePlayEntranceMyCourseView.Data(title, items));
                // The title is set even when there are no rows, but the block then stays hidden.
                view.setVisible(!items.isEmpty());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                view.setVisible(false);
            }
        }));
    }

    @Override
    public void onCourseClick(int position) {
        // Ignores positions beyond the loaded courses.
        if (position >= 0 && position < courses.size()) {
            view.openCourseDetail(courses.get(position).id);
        }
    }

    @Override
    public void onMoreClick() {
        view.openMyCourseList();
    }
}
