/*
 * Feeds the course list view through a loading listener. init and loadCourses each install a
 * CourseLoading whose fetchPage builds one request, maps the server's reply into the list's own
 * CoursePage, and passes it through schedule, which adds error handling. Pages come back through
 * setPage, which replaces the shown courses, or addPage, which appends to them. Both keep the
 * courses field in step with the rows shown, so onItemClick can turn a row position into a course
 * id. Calling either entry point again installs a new listener, and the next setPage clears the
 * old courses.
 */
package presenters;

import com.solvilix.api.roleplay.model.Course;
import com.solvilix.api.roleplay.model.SeriesCourse;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.role.play.home.presenter.IRolePlayCourseListPresenter;

import java.util.ArrayList;
import java.util.List;

import roleplayadapter.CourseAdapter;
import roleplaymodel.RolePlayHomeModel;
import roleplaypresenter.CourseListPresenter;
import roleplayview.RolePlayCourseListView;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The course list: the user's role play courses page by page (init), or the courses of one series
 * (loadCourses). A click opens the clicked course.
 */
public class RolePlayCourseListPresenterImpl extends RolePlayBasePresenter<RolePlayCourseListView, RolePlayHomeModel>
        implements IRolePlayCourseListPresenter, CourseListPresenter {

    /**
     * Page size asked of the server for the user's own courses; the series request takes no
     * paging.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Courses in the order they are shown, so a row's position indexes this list.
     */
    private final List<Course> courses = new ArrayList<>();

    @Override
    public void init() {
        view.setLoadingListener(new CourseLoading() {
            @Override
            public Observable<CoursePage> fetchPage(int pageIndex) {
                // Asks for the page at pageIndex with at most PAGE_SIZE courses, and converts the
                // API page to the list's own CoursePage.
                return schedule(model.fetchMyCourse(pageIndex, PAGE_SIZE).map(new Func1<com.solvilix.api.roleplay.model.CoursePage, CoursePage>() {
                    @Override
                    public CoursePage call(com.solvilix.api.roleplay.model.CoursePage page) {
                        CoursePage coursePage = new CoursePage();
                        // A missing list becomes empty, so getPageSize, setPage and addPage never
                        // meet null.
                        coursePage.objects = page.objects == null ? new ArrayList<Course>() : page.objects;
                        coursePage.total = page.total;
                        return coursePage;
                    }
                }));
            }
        });
    }

    @Override
    public void loadCourses(String slug, String series) {
        view.setTitle(series);
        view.setLoadingListener(new CourseLoading() {
            @Override
            public Observable<CoursePage> fetchPage(int pageIndex) {
                // pageIndex is not used: every call asks for the whole series by its slug.
                return schedule(model.fetchSeriesCourse(slug).map(new Func1<List<SeriesCourse>, CoursePage>() {
                    @Override
                    public CoursePage call(List<SeriesCourse> seriesCourses) {
                        CoursePage coursePage = new CoursePage();
                        coursePage.objects = new ArrayList<>();
                        // Entries without a course are dropped. For example, five entries of which
                        // one has no course give four objects and a total of four.
                        for (SeriesCourse seriesCourse : seriesCourses) {
                            if (seriesCourse.course != null) {
                                coursePage.objects.add(seriesCourse.course);
                            }
                        }
                        // One request holds all of a series' courses.
                        coursePage.total = coursePage.objects.size();
                        return coursePage;
                    }
                }));
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // A position outside the shown courses does nothing, as when the row clicked was replaced
        // by the latest setPage.
        if (position >= 0 && position < courses.size()) {
            view.openCourseDetail(courses.get(position).id);
        }
    }

    /**
     * Builds the adapter rows from each course's title and cover urls, in the same order as the
     * courses, so positions match.
     */
    private static List<CourseAdapter.Item> toItems(List<Course> list) {
        List<CourseAdapter.Item> items = new ArrayList<>();
        for (Course course : list) {
            items.add(new CourseAdapter.Item(course.title, course.coverUrls));
        }
        return items;
    }

    /**
     * Shared by both entry points. It hands each request's subscription to the presenter's
     * addSubscription and turns pages into rows.
     */
    private abstract class CourseLoading implements LoadingListener<CoursePage> {
        @Override
        public void onSubscribe(Subscription subscription) {
            addSubscription(subscription);
        }

        protected Observable<CoursePage> schedule(Observable<CoursePage> request) {
            // doOnError only observes: it hides the loading indicator and shows the error's
            // message as a toast, and the error still goes on to whoever subscribed.
            return RolePlayCourseListPresenterImpl.this.schedule(request).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    view.hideLoading();
                    view.showToast(e.getMessage());
                }
            });
        }

        @Override
        public int getPageSize(CoursePage page) {
            // The number of courses actually in this page, not the size asked for; a short page
            // reports fewer.
            return page.objects.size();
        }

        @Override
        public int getTotal(CoursePage page) {
            return page.total;
        }

        @Override
        public void setPage(CoursePage page) {
            // Clears before adding, so positions from an earlier load or series cannot point at a
            // course no longer shown.
            courses.clear();
            courses.addAll(page.objects);
            view.showCourses(toItems(page.objects));
        }

        @Override
        public void addPage(CoursePage page) {
            // Appends in the same order as appendCourses, keeping courses and rows aligned.
            courses.addAll(page.objects);
            view.appendCourses(toItems(page.objects));
        }
    }
}
