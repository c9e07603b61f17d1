/*
 * Receives the all-course role play block's taps: a course by its position, or the block's more
 * button.
 */
package roleplaypresenter;

import com.solvilix.tools.mvp.MvpEventListener;

/** What the all-course page's role play block tells its presenter. */
public interface RolePlayEntranceAllCoursePresenter extends MvpEventListener {
    void onCourseClick(int position);

    void onMoreClick();
}
