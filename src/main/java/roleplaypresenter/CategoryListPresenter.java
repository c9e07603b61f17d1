/*
 * Receives taps from the category list view: a series header by its group, or a course by its
 * group and child.
 */
package roleplaypresenter;

import com.solvilix.tools.mvp.MvpEventListener;

/** What the category list view tells its presenter; positions are those of the shown groups. */
public interface CategoryListPresenter extends MvpEventListener {
    void onSeriesClick(int groupPosition);

    void onCourseItemClick(int groupPosition, int childPosition);
}
