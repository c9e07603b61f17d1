/*
 * Most members show or hide one part of the page from a boolean. The others push data (the
 * article, the score, index lists, the progress list, the next button text), reset a part (radar,
 * recorder, content, sound icons), or start the alert timer and sound playback. Only onBackPressed
 * returns a value, so it is the one call through which the page can answer its presenter.
 */
package learningview;

import com.solvilix.speak.common.model.FeatureWord;

import java.util.List;

/**
 * The article review's practice page as its presenter drives it: the article (title, text,
 * translation, note, key words), the recorder and its score, the sounds, the hints of the
 * retelling mode and the next button.
 */
public interface ReviewArticleView {

    void setShowTitleButtonVisible(boolean visible);

    void showArticle(String title, String text, String translation, String note, List<FeatureWord> words, List<String> strWords);

    void startAlertTimer();

    void updateRecordTime(long time);

    void setPlainContent();

    void setContent(String content);

    void setArticleVisible(boolean flag);

    void setTranslationVisible(boolean flag);

    void setNoteVisible(boolean flag);

    void setContentVisible(boolean flag);

    void setTitleVisible(boolean flag);

    void setRetellHintVisible(boolean flag);

    void setRetellWordsHintVisible(boolean flag);

    void resetRadar();

    void showScore(boolean flag, boolean animateToUser);

    void setScore(int score);

    void setGradeScoreVisible(boolean flag);

    void hideGradeScore(boolean retell);

    void animateGradeScoreIn();

    void setTranslationButtonVisible(boolean flag);

    void resetRecorder();

    void resetContent();

    void setMineSoundVisible(boolean flag);

    void setTipsVisible(boolean flag);

    void setCancelSoundVisible(boolean flag);

    void setOriginalSoundVisible(boolean flag);

    void setHighlightIndexes(List<Integer> indexes);

    void setWordIndexes(List<Integer> indexes);

    /** Plays a sound (1 the title, 2 the original, 3 the learner's recording) from path. */
    void playSound(int type, String path);

    void resetSoundIcons();

    /** true when the page took the back press (it closed the word lookup). */
    boolean onBackPressed();

    void setRootVisible(boolean visible);

    void setProgressData(List<Integer> data);

    void setNextButtonVisible(boolean visible, boolean inAnimation);

    void setNextButtonText(String text);
}
