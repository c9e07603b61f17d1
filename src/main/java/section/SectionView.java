/*
 * Defines a loading view, typed on CourseView, that shows one section and its course items page by
 * page, and that accepts paged loader widgets and refresh requests from whatever drives it.
 */
package section;

import android.view.View;

import androidx.annotation.Nullable;

import app.album.AlbumCourseAdapter;
import com.solvilix.speak.learning.extensive.model.Section;
import com.solvilix.speak.misc.cview.PagedLoader;
import mvp.base.LoadingView;
import presenter.CourseView;

import java.util.List;

public interface SectionView extends LoadingView<CourseView> {
    View getView();
    void setVisible(boolean visible);
    void showSection(Section section, @Nullable String nextSection);
    void showItems(List<AlbumCourseAdapter.CourseItem> items, boolean hasNextPage);
    void addWidget(PagedLoader<?> widget);
    void refresh();
}
