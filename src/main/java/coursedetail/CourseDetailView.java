/*
 * Declares what the course presenter may ask of its page. It can fill in the header, the units,
 * the comments and the action text, open other screens, and show the share, prompt and error
 * panels. UnitItem and Comment are plain holders that the presenter fills and passes into setUnits
 * and showComments. The pending redeem task is started through startPendingTask and stopped
 * through cancelPendingTask.
 */
package coursedetail;

import android.view.Menu;

import com.solvilix.biz.common.cview.loading.LoadingListener;

import java.util.List;

import mvp.BaseView;

/**
 * The course page as its presenter drives it (course.thiz.view.impl.CourseDetailDelegate): the
 * course's header, its units as cards or list items, its comments, the add/learn action, and the
 * share, prompt and error panels.
 */
public interface CourseDetailView extends BaseView<CourseDetailPresenter> {

    /** A unit of the course as the page shows it. */
    class UnitItem {
        /** The unit's cover url. */
        public String a;
        /** The unit's title. */
        public String b;
        /** The unit's progress, 0..1. */
        public float d;
    }

    /** A comment on the course as the comment list shows it (course.thiz.adapter.CommentListAdapter). */
    class Comment {
        public String avatarUrl;
        public String content;
        public String name;
        /** ISO time with offset, e.g. 2019-03-07T09:05:00+08:00. */
        public String createdAt;
    }

    void goHome();

    /**
     * Needs the course and unit ids, the unit name and the unit's position.
     */
    void openUnitDetail(String courseId, String unitId, String unitName, int position);

    void setCommentCount(int commentCount);

    void showComments(List<Comment> comments);

    void showPromptView();

    void showSharePanel();

    void setEmptyHintVisible(boolean visible);

    /**
     * Takes the code the pending redeem task is started with.
     */
    void startPendingTask(String redeemCode);

    /**
     * With grid true the units show as cards; with grid false they show as list items.
     */
    void setUnits(List<UnitItem> units, boolean grid);

    void openAddComment(String courseId, String channelId);

    /**
     * Takes the course's cover urls and its unit and lesson counts for the header.
     */
    void bindCourseInfo(List<String> covers, String name, String description, int unitCount, int lessonCount);

    void showErrorView();

    void setActionText(String text);

    void setLoadingListener(LoadingListener loadingListener);

    void sharePoster(String courseId, String channelId);

    void stopLoading();

    void shareCourseLink(String channelId, String courseName);

    void setCoverVisible(boolean visible);

    void setAddMenuVisible(boolean visible);

    void shareCourseImage(String courseId, String channelId);

    void setCommentContainerVisible(boolean visible);

    void tintMenuIcon(Menu menu);

    void setActionTextVisible(boolean visible);

    void cancelPendingTask();

    /**
     * Returns whatever the comment input holds at the moment of the call.
     */
    String getCommentInput();

    void showAddSuccessDialog();

    void setCommentEntryVisible(boolean visible);

    void openReplyComment(String commentId);
}
