/*
 * Events a section view reports back: a chosen section index and a new filter name.
 */
package presenter;

import com.solvilix.tools.mvp.MvpEventListener;

public interface CourseView extends MvpEventListener {

    void onSectionSelected(int index);

    void onFilterChanged(String filter);

}
