/*
 * Declares what StoryCoursePresenter calls on the story course page. The nested holder classes are
 * plain public-field carriers that the presenter fills field by field from the models; any of
 * their strings may be null. The methods show data, show prompts or open other screens.
 */
package com.solvilix.speak.course.thiz.view;

import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.speak.common.model.CommentPage;

import java.util.List;

/** The story course page as its presenter drives it: header, lessons, comments, prompts. */
public interface StoryCourseView {

    /** The course's cover, title and description. */
    class CourseHeaderData {
        /**
         * Null when the course has no cover URLs.
         */
        public String coverUrl;
        public String title;
        public String description;
    }

    /** One lesson (story) of the course. */
    class LessonItem {
        public String id;
        /**
         * titleCn and titleEn are both null when the lesson has no title.
         */
        public String titleCn;
        public String titleEn;
    }

    /** One comment under the course. */
    class CommentItem {
        public String id;
        /**
         * Null when the comment has no author. The presenter compares it with the current user to
         * decide whether a tap opens editing.
         */
        public String userId;
        public String username;
        public String nickname;
        public String avatarUrl;
        public String content;
        public String createdAt;
    }

    void showCourse(CourseHeaderData data, List<LessonItem> lessons);

    void setCollected(boolean collected);

    /**
     * The presenter calls this in start, before the course request, with the listener that fetches
     * and applies comment pages.
     */
    void setCommentListener(LoadingListener<CommentPage> listener);

    /**
     * commentCount is the page's total from the server, which can exceed the size of comments.
     */
    void showComments(int commentCount, List<CommentItem> comments);

    void appendComments(int commentCount, List<CommentItem> comments);

    void setCommentBarAllowed(boolean allow);

    void hideCommentLoading();

    void showCollectSuccessDialog();

    void showDeleteCourseDialog(String commentId);

    void showLoginDialog();

    void showNotCollectedDialog();

    void openAddComment(String courseId);

    void openReplyComment(String courseId, String commentId);

    void openUserProfile(String buid);

    void openStory(String storyId, int unusableStatus, String courseId);

    void setCommentBarLocked(boolean lock);

    void showToast(String tip);
}
