package app.extensive;

import com.solvilix.tools.mvp.MvpEventListener;

/**
 * Receives a category index; the presenter registers an implementation that ignores it.
 */
public interface SectionEventListener extends MvpEventListener {

    void onSectionEvent(int categoryIndex);

    /** Vertical scroll distance of the shown category list. */
    void onScroll(int dy);

}
