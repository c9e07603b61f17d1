/*
 * The presenter drives the page only through these commands, none of which returns anything. It
 * passes data as the public-field holders PageData and ItemRequest, which set no defaults: lists
 * start null and counts start at 0. The view reports nothing back through this interface, so
 * clicks must reach the presenter by another route.
 */
package consolidationview;

import java.util.List;

import audio.AudioItem;
import audio.AudioPlayListener;

/**
 * The story's consolidation sentence page (StoryConsolidationDetailViewImpl): the sentence's
 * translation to say in English, its key word as a hint, the record controls, and once a take is
 * scored the sentence with its marked words and the next button.
 */
public interface StoryConsolidationDetailView {

    void render(PageData pageData);

    /** true shows the page, false hides it. */
    void transition(boolean isBack);

    void showRecordButtons(boolean isRoot);

    void showHint();

    void showContent();

    void toggleQuestion();

    void playOriginal();

    void stopOriginal();

    void showOriginalResult(boolean success);

    void playAudios(List<AudioItem> items, int index, AudioPlayListener callback);

    void startRecording(long time);

    void showEvaluating();

    void showRecordFailed();

    void showRecordFinished();

    /**
     * Each range indexes into the content of the PageData last rendered; e.g. start 0 and end 5
     * cover its first five characters.
     */
    void showEvaluation(List<ItemRequest> itemRequests);

    void playRecord();

    void stopRecordPlayback();

    void release();

    /** One sentence: the text, its translation, its key word, the speaker's avatar, how many are left. */
    class PageData {
        public String content;
        public String translation;
        public String keyword;
        public List<String> avatarUrls;
        /**
         * Plain int with no range check; an unset PageData reports 0.
         */
        public int leftCount;
    }

    /** A range of the sentence's text to mark, start inclusive, end exclusive. */
    class ItemRequest {
        public int start;
        public int end;
    }
}
