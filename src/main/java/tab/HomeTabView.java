/*
 * Implemented by the home screen for its presenter, which sets it up, switches and reads the shown
 * tab by position, and sets the plan tab's badge.
 */
package tab;

import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.tools.mvp.view.IMvpView;

import home.HomePageView;

/**
 * The home screen's bottom tabs over their pages; setup builds the pages from the listener.
 */
public interface HomeTabView extends IMvpView<HomePageView> {

    void setup();

    void selectTab(int position);

    int getCurrentTab();

    /**
     * A state with a new course badges the plan tab; null clears it.
     */
    void setCourseUpdateState(ListenV3Api.CourseUpdateState state);
}
