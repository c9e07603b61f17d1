/*
 * Contract the lesson presenter drives. It loads the video through setVideoUrl or through
 * showLessonInfo with a playback source and cover, and controls playback with play, pause, seekTo,
 * stop and release. It also picks where the start button leads: learning, character selection,
 * preview or results.
 */
package com.solvilix.biz.role.play.lesson.thiz.view;

import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.tools.media.PlaybackSource;
import com.solvilix.tools.media.widget.controller.ControllerView;

import lessonpresenter.RolePlayLessonDetailPresenter;
import mvp.base.LoadingView;

/** The role play lesson screen: its video, its introduction and comment pages, its start button. */
public interface RolePlayLessonDetailView extends LoadingView<RolePlayLessonDetailPresenter> {

    android.app.Activity getActivity();

    boolean isPlayerIdle();

    /**
     * The English and Chinese subtitle lines are switched on and off independently of each other.
     */
    void setEnSubtitleVisible(boolean enable);

    void setCnSubtitleVisible(boolean enable);

    /** Opens the results of the user's finished work on the lesson. */
    void openResult(String lessonId);

    void setVideoUrl(String url);

    void openLearning(LearningRecord learningRecord);

    /** Follows the device's turning (full screen) or not; tells whether that changed. */
    boolean toggleSubtitleMode(boolean isEnable);

    void seekTo(long position);

    void stop();

    void openCharacterSelect(LearningPackage learningPackage);

    void setControllerCallback(ControllerView.ControllerCallback callback);

    void showLessonInfo(PageData pageData);

    void pause();

    void play();

    void setCommentCount(int count);

    void release();

    void openPreview(LearningPackage learningPackage);

    /**
     * Everything showLessonInfo needs in one call: the video to play, the cover image shown for
     * it, and whether a finished work exists.
     */
    class PageData {
        public PlaybackSource source;
        public String coverUrl;
        /** Whether the user has finished a work on the lesson. */
        public boolean hasWork;
    }
}
