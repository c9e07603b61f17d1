/*
 * Commands the unit presenter sends: navigation to preview, course detail or review by ids, share
 * actions, and filling the header and lesson list. Nothing returns a value.
 */
package contract;

import android.view.Menu;

import com.solvilix.speak.course.thiz.adapter.UnitLessonAdapter;

import java.util.List;

/** The unit page's view (course.thiz.view.impl.UnitDetailDelegate), as its presenter calls it. */
public interface UnitDetailView {
    void showCopySuccess();

    void showLoadingView();

    /**
     * The completion status goes along as a raw int so the preview can act on it.
     */
    void openContentPreview(String courseId, String unitId, int unitCompleteStatus);

    void openCourseDetail(String courseId);

    void openReview(String courseId, int courseType, String unitId);

    void setLessons(List<UnitLessonAdapter.LessonItem> items);

    void close();

    void share(String courseId, String unitId);

    void finish();

    void showShareCard(String courseId, String unitId);

    void shareImage(String courseId, String unitId);

    /**
     * Takes the host's Menu so the view can recolour its icons itself.
     */
    void tintMenuIcon(Menu menu);

    void setHeaderInfo(String courseTitle, String unitTitle, List<String> logoUrlList);

    void hideSharePopup();
}
