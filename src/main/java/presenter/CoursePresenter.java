/*
 * Connects a section view to a course model. The paged loader fetches courses ten at a time with
 * the current filter, converts each page into list items and hands them to the view, which either
 * replaces or appends them. onAttach gets the view and installs a listener that forwards section
 * selections, and that stores filter changes and then asks the view to refresh. onDetach cancels
 * loading and drops the view, so showSection must be called only while attached.
 */
package presenter;

import com.solvilix.speak.common.model.CategoryCourse;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.learning.extensive.model.Section;
import com.solvilix.speak.misc.cview.PagedLoader;

import java.util.ArrayList;
import java.util.List;

import app.album.AlbumCourseAdapter.CourseItem;
import app.speak.course.CourseModel;
import lifecycle.ActivityCallbacks;
import mvp.base.BasePresenter;
import rx.Observable;
import section.SectionView;

public class CoursePresenter extends BasePresenter<CourseModel, SectionView> implements ActivityCallbacks {

    private SectionView view;

    private SectionListener listener;

    private String filter;

    /**
     * fetchPage reads the filter field at call time, so a refresh after onFilterChanged uses the
     * new filter.
     */
    private final PagedLoader<?> loader = new PagedLoader<List<CourseItem>>() {

        @Override
        protected Observable<List<CourseItem>> fetchPage(int page) {
            return getModel()
                    .fetchCourses(page, 10, filter)
                    .map(CoursePresenter::toItems);
        }

        @Override
        protected void onMoreLoaded(List<CourseItem> item) {
            view.showItems(item, false);
        }

        @Override
        protected void onRefreshLoaded(List<CourseItem> items) {
            view.showItems(items, true);
        }

        @Override
        protected boolean isEndPage(List<CourseItem> items) {
            // A page shorter than the page size ends paging. For example, 7 items stops it, while
            // 10 items asks for another page.
            return items == null || items.size() < 10;
        }
    };

    /**
     * Skips null courses, and returns an empty list when the page has no objects.
     */
    private static List<CourseItem> toItems(Page<CategoryCourse> page) {
        List<CourseItem> items = new ArrayList<>();
        for (int i = 0; page.objects != null && i < page.objects.size(); i++) {
            CategoryCourse course = page.objects.get(i);
            if (course != null) {
                items.add(new CourseItem(course));
            }
        }
        return items;
    }

    @Override
    protected void onAttach() {
        view = getView(SectionView.class);
        view.setEventListener(new CourseView() {
            @Override
            public void onSectionSelected(int index) {
                // With no listener set, selections are ignored.
                if (listener == null) {
                    return;
                }
                listener.onSectionSelected(index);
            }

            @Override
            public void onFilterChanged(String name) {
                filter = name;
                view.refresh();
            }
        });
    }

    @Override
    protected void onDetach() {
        loader.cancel();
        view = null;
    }

    /**
     * The filter argument goes to the view only. The field used for fetching changes only in
     * onFilterChanged.
     */
    public void showSection(Section section, String filter) {
        view.addWidget(loader);
        view.showSection(section, filter);
    }

    public void setSectionListener(SectionListener listener) {
        this.listener = listener;
    }

}
