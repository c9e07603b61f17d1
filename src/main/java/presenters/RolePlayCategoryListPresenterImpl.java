/*
 * init hands the view a LoadingListener whose fetchPage builds one CategoryPage per page index;
 * setPage and addPage then show it. groups keeps the same series, in the same order, as the rows
 * shown. Clicks come back as group and child positions, which are looked up in groups after a
 * bounds check. Subscriptions reported through onSubscribe are kept, so detach ends any page still
 * loading.
 */
package presenters;

import com.solvilix.api.roleplay.model.Course;
import com.solvilix.api.roleplay.model.Series;
import com.solvilix.api.roleplay.model.SeriesCourse;
import com.solvilix.api.roleplay.model.SeriesPage;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.role.play.home.presenter.IRolePlayCategoryListPresenter;

import java.util.ArrayList;
import java.util.List;

import roleplayadapter.CategoryAdapter;
import roleplayadapter.CourseAdapter;
import roleplaymodel.RolePlayHomeModel;
import roleplaypresenter.CategoryListPresenter;
import roleplayview.RolePlayCategoryListView;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The role play series page by page, each with its courses; a series opens its course list, a
 * course its detail.
 */
public class RolePlayCategoryListPresenterImpl extends RolePlayBasePresenter<RolePlayCategoryListView, RolePlayHomeModel>
        implements IRolePlayCategoryListPresenter, CategoryListPresenter {

    /**
     * Number of series asked for per page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Mirrors the shown rows, so a click position maps to its series and courses.
     */
    private final List<CategoryGroup> groups = new ArrayList<>();

    @Override
    public void init() {
        view.setLoadingListener(new LoadingListener<CategoryPage>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                // Kept so that detach unsubscribes a load still running.
                addSubscription(subscription);
            }

            @Override
            public Observable<CategoryPage> fetchPage(int pageIndex) {
                // schedule wraps the whole chain, so the per-series course requests also start on
                // the io scheduler, and the finished page arrives on the main thread.
                return schedule(model.fetchSeriesPage(pageIndex, PAGE_SIZE).flatMap(new Func1<SeriesPage, Observable<CategoryPage>>() {
                    @Override
                    public Observable<CategoryPage> call(final SeriesPage page) {
                        // A page without objects gives an empty series list, and toList then still
                        // emits one page with no categories.
                        List<Series> series = page.objects == null ? new ArrayList<Series>() : page.objects;
                        // concatMap fetches the series one after another and keeps their order, so
                        // groups and rows follow the server's order; one failing course request
                        // fails the whole page.
                        return Observable.from(series).concatMap(new Func1<Series, Observable<CategoryGroup>>() {
                            @Override
                            public Observable<CategoryGroup> call(final Series one) {
                                return model.fetchSeriesCourse(one.id).map(new Func1<List<SeriesCourse>, CategoryGroup>() {
                                    @Override
                                    public CategoryGroup call(List<SeriesCourse> seriesCourses) {
                                        List<Course> courses = new ArrayList<>();
                                        for (SeriesCourse seriesCourse : seriesCourses) {
                                            // Entries without a course are dropped, so a series
                                            // may show fewer courses than it has entries.
                                            if (seriesCourse.course != null) {
                                                courses.add(seriesCourse.course);
                                            }
                                        }
                                        return new CategoryGroup(one, courses);
                                    }
                                });
                            }
                        }).toList().map(new Func1<List<CategoryGroup>, CategoryPage>() {
                            @Override
                            public CategoryPage call(List<CategoryGroup> categoryGroups) {
                                return new CategoryPage(page.total, categoryGroups);
                            }
                        });
                    }
                })).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // doOnError sits after observeOn, so these view calls run on the main
                        // thread; the error still goes on to the subscriber.
                        view.hideLoading();
                        view.showToast(e.getMessage());
                    }
                });
            }

            @Override
            public int getPageSize(CategoryPage page) {
                // The number of series actually on this page, which may differ from PAGE_SIZE.
                return page.categories.size();
            }

            @Override
            public int getTotal(CategoryPage page) {
                return page.total;
            }

            @Override
            public void setPage(CategoryPage page) {
                // setPage replaces everything and addPage appends, which keeps groups in step with
                // the rows shown.
                groups.clear();
                groups.addAll(page.categories);
                view.showCategories(toItems(page.categories));
            }

            @Override
            public void addPage(CategoryPage page) {
                groups.addAll(page.categories);
                view.appendCategories(toItems(page.categories));
            }
        });
    }

    @Override
    public void onSeriesClick(int groupPosition) {
        // Group positions outside groups are ignored.
        if (groupPosition >= 0 && groupPosition < groups.size()) {
            Series series = groups.get(groupPosition).series;
            view.openSeriesCourses(series.id, series.name);
        }
    }

    @Override
    public void onCourseItemClick(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < groups.size()) {
            List<Course> courses = groups.get(groupPosition).courses;
            // Child positions outside the group's courses are ignored.
            if (childPosition >= 0 && childPosition < courses.size()) {
                view.openCourseDetail(courses.get(childPosition).id);
            }
        }
    }

    /**
     * Builds adapter rows: each series name with one item per course, made from its title and
     * cover URLs.
     */
    private static List<CategoryAdapter.Item> toItems(List<CategoryGroup> list) {
        List<CategoryAdapter.Item> items = new ArrayList<>();
        for (CategoryGroup group : list) {
            List<CourseAdapter.Item> courses = new ArrayList<>();
            for (Course course : group.courses) {
                courses.add(new CourseAdapter.Item(course.title, course.coverUrls));
            }
            items.add(new CategoryAdapter.Item(group.series.name, courses));
        }
        return items;
    }
}
