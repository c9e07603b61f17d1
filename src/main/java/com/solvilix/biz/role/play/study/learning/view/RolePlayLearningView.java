/*
 * Contract the learning presenter drives. bindPageData sets up the cover, the user and the line
 * list together with the video. Each line is then played, recorded or replayed through request
 * objects that carry its list position and its start and end times. Paging adds lines through
 * setLoadingMore and appendItems, and showGrade marks the graded words of a line.
 */
package com.solvilix.biz.role.play.study.learning.view;

import android.net.Uri;
import android.view.View;

import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.tools.media.PlaybackSource;

import java.util.ArrayList;
import java.util.List;

import adapter.ListItem;
import adapter.ListItemData;
import mvp.base.LoadingView;
import presenter.LearningPresenter;

/** The role play learning screen: the lesson's lines over its video, recorded and graded one by one. */
public interface RolePlayLearningView extends LoadingView<LearningPresenter> {

    void bindPageData(PageData pageData);

    void showCover(boolean active);

    /** Plays a line from the video. */
    void playItem(ItemRequest request);

    /** Plays a line of the user's role silently while recording the user. */
    void startRecording(RecordRequest request);

    /** Plays the user's recording of a line over the silent video. */
    void playRecord(RecordResult result);

    void cancelRecord();

    void stopRecord();

    void setLoadingMore(boolean active);

    void appendItems(ListItemData itemData);

    void stopPlayback();

    void release();

    /**
     * searchWord takes the view the word was picked in along with the text; dismissSearch closes
     * the lookup again.
     */
    void searchWord(View view, String text);

    void dismissSearch();

    void showGrade(HighlightData highlight);

    void resetState();

    /**
     * showSaveDialog and isSaveDialogShowing let the presenter open the save dialog and check
     * whether it is showing before acting.
     */
    void showSaveDialog(boolean active);

    boolean isSaveDialogShowing();

    void finish();

    void openResult(String lessonId);

    void openCharacterSelect(LearningPackage learningPackage);

    void updateVideoSource(Uri videoSource);

    class PageData {
        public String coverUrl;
        public String avatarUrl;
        public String nickname;
        public List<ListItem> items = new ArrayList<>();
        public PlaybackSource videoSource;
    }

    /**
     * A line's slice of the video: position is its index in the list, and startTime and endTime
     * bound the clip.
     */
    class ItemRequest {
        public int position;
        public long startTime;
        public long endTime;
    }

    class RecordRequest {
        public int position;
        public long startTime;
        public long endTime;
        /** The sentence the engine grades against. */
        public String taskText;
        /** How long the engine records (ms). */
        public long taskMode;
        /** Where the recording is written. */
        public String taskKey;
    }

    class RecordResult {
        public int position;
        public String audioPath;
        public long startTime;
        public long endTime;
        public long playOffset;
    }

    /**
     * One span of the graded sentence, from start to end, marked correct or not for highlighting.
     */
    class HighlightRange {
        public int start;
        public int end;
        public boolean correct;
    }

    /**
     * Everything showGrade needs for one line: its list position, the sentence, its score and the
     * spans to mark.
     */
    class HighlightData {
        public int position;
        public String sentence;
        public int score;
        public List<HighlightRange> ranges = new ArrayList<>();
    }
}
