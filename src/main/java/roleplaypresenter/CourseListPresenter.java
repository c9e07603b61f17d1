/*
 * Receives the course list view's row taps, each by the row's position in the list.
 */
package roleplaypresenter;

import com.solvilix.tools.mvp.MvpEventListener;

/** What the course list view tells its presenter. */
public interface CourseListPresenter extends MvpEventListener {
    void onItemClick(int position);
}
