package coursedetail;

import presenter.Callback;

/**
 * What the course page's view (course.thiz.view.impl.CourseDetailDelegate) calls back on: the
 * toolbar's add-course menu. The rest of the page's actions reach the presenter as events.
 */
public interface CourseDetailPresenter extends Callback {

    /** The add-course menu was clicked while online. */
    void onAddMenuClick();
}
