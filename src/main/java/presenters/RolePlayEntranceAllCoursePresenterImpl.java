/*
 * Shows up to LIMIT recommended courses. init first hides the block, asks whether recommending is
 * published, and only then asks for the first page. The reply fills courses and the rows together,
 * skipping the same entries in both, so onCourseClick can map a row position to a course id. An
 * unpublished status yields an empty stream, so the subscriber is never called.
 */
package presenters;

import com.solvilix.api.roleplay.model.Course;
import com.solvilix.api.roleplay.model.Recommend;
import com.solvilix.api.roleplay.model.RecommendPage;
import com.solvilix.api.roleplay.model.RecommendStatus;

import java.util.ArrayList;
import java.util.List;

import roleplayadapter.RolePlayEntranceAllCourseAdapter;
import roleplaymodel.RolePlayEntranceModel;
import roleplaypresenter.RolePlayEntranceAllCoursePresenter;
import roleplayview.RolePlayEntranceAllCourseView;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The all-course page's role play block: while recommending is switched on, the first page of
 * recommended courses; otherwise, with none or on a failure, the block stays hidden. A course opens
 * its detail, "more" the series list.
 */
public class RolePlayEntranceAllCoursePresenterImpl extends RolePlayBasePresenter<RolePlayEntranceAllCourseView, RolePlayEntranceModel>
        implements RolePlayEntranceAllCoursePresenter {

    /**
     * The most recommendations asked for in the single page shown.
     */
    private static final int LIMIT = 6;
    private final List<Course> courses = new ArrayList<>();

    public void init() {
        // Hidden until a page with at least one course arrives.
        view.setVisible(false);
        addSubscription(schedule(model.fetchRecommendStatus().flatMap(new Func1<RecommendStatus, Observable<RecommendPage>>() {
            @Override
            public Observable<RecommendPage> call(RecommendStatus status) {
                // Any status other than STATE_PIUBLISHED completes without a value.
                return status.status == RecommendStatus.STATE_PIUBLISHED
                        ? model.fetchRecommendPage(1, LIMIT) : Observable.<RecommendPage>empty();
            }
        })).subscribe(new Action1<RecommendPage>() {
            @Override
            public void call(RecommendPage page) {
                // Replaced, not added to, each time a page arrives.
                courses.clear();
                List<RolePlayEntranceAllCourseAdapter.Item> items = new ArrayList<>();
                if (page.objects != null) {
                    for (Recommend recommend : page.objects) {
                        // A recommendation without a course is left out of both lists. For
                        // example, six entries with two lacking courses give four rows, and
                        // position 3 opens the fourth course that has one.
                        if (recommend.course != null) {
                            courses.add(recommend.course);
                            items.add(new RolePlayEntranceAllCourseAdapter.Item(recommend.course.title, recommend.course.coverUrls));
                        }
                    }
                }
                view.setCourses(items);
                // An empty or missing objects list leaves the block hidden.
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
        // Ignores a position beyond the latest page.
        if (position >= 0 && position < courses.size()) {
            view.openCourseDetail(courses.get(position).id);
        }
    }

    @Override
    public void onMoreClick() {
        view.openSeriesList();
    }
}
