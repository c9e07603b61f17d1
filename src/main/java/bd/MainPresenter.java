package bd;

import android.view.View;

import com.solvilix.tools.mvp.MvpEventListener;

/** What the course main page asks of its presenter: the view of each of its three pages. */
public interface MainPresenter extends MvpEventListener {
    /** The page view at that tab (0 my courses, 1 all courses, 2 progress), or null for none yet. */
    View getPageView(int position);
}
