/*
 * The view side of the story result stage. The presenter reads and sets the progress bar and its
 * maximum, switches the play and record controls, and shows or hides the first and last stage
 * groups. It plays an audio playlist through the view and receives the player's events on the
 * listener it passes. The two nested classes are plain mutable carriers that the presenter fills
 * before handing them over.
 */
package resultview;

import android.app.Activity;

import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.learning.story.thiz.widget.StoryStageView;

import java.util.List;

import audio.AudioItem;
import audio.AudioPlayListener;
import navigation.CourseNavigator;

/** The story's result stage as its presenter drives it (StoryResultViewImpl). */
public interface StoryResultView {

    /** One line of the replayed dialogue: the learner's (isUser) or another character's. */
    class StageUpdate {
        /**
         * Public fields set directly by the caller; nothing here checks that text is present.
         */
        public boolean isUser;
        public String text;
    }

    /** The permission mask's stage: the learner's character and the others'. */
    class HintData {
        /**
         * user is kept apart from poses, so the learner's character need not appear in the list.
         */
        public StoryStageView.CharacterPose user;
        public List<StoryStageView.CharacterPose> poses;
    }

    Activity getActivity();

    void updateStage(StageUpdate s);

    void resetStage();

    void showCompleteView();

    void hideCompleteView();

    void setProgress(int i);

    void setMaxProgress(int i);

    int getProgress();

    int getMaxProgress();

    void setResultVisible(boolean b);

    void showPauseButton();

    void showPlayButton();

    void enableUserRecord();

    void disableUserRecord();

    void resetUserRecord();

    void clearUserText();

    void seekTo(long duration);

    void stopUserPlayback();

    void stopUserRecording();

    void openAnalysis(Lesson lesson);

    void openCheckin();

    void hideFirstStages();

    void hideLastStages();

    void showFirstStages();

    void showLastStages();

    void stopPlaylist();

    void release();

    int getPlaybackProgress();

    /**
     * items and index are passed together, so index must be a valid position in items; callback
     * receives this playlist's playback events.
     */
    void playPlaylist(List<AudioItem> items, int index, AudioPlayListener callback);

    AudioItem getCurrentItem();

    void showHintDialog(HintData data);

    void setPresenter(CourseNavigator p);
}
