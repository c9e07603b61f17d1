/*
 * The dialogue presenter drives the view through this contract. It pushes plain data holders
 * (story info, one line with its position, and retell and summary holders) and calls flat commands
 * for playback, recording, navigation and controls. The view in turn reports whether recognition
 * is running and evaluates a line for a SentenceEvaluator.Listener.
 */
package com.solvilix.speak.learning.story.main.view;

import com.solvilix.speak.learning.common.speech.evaluate.SentenceEvaluator;
import com.solvilix.speak.learning.common.speech.evaluate.ThizSentence;

import java.util.List;

/** The story's dialogue stage as its presenter drives it. */
public interface StoryMainView {

    /** The story player's line of information. */
    class StoryData {
        public String info;
    }

    /** One line of the dialogue; index is zero-based, lastIndex the furthest line forward reaches. */
    class SentenceData {
        public int index;
        /**
         * The presenter fills this with the number of lines in the lesson.
         */
        public int total;
        public int lastIndex;
        /**
         * Picked from the speaker's avatar URLs; null when the line has no speaker.
         */
        public String avatar;
        /**
         * The presenter sets this for every line not of the learner's role.
         */
        public boolean flipped;
        public String content;
    }

    class RetellData {
        public int index;
        public int total;
        public int lastIndex;
        public String avatar;
        public String content;
        public String translation;
        public String keywords;
    }

    class SummaryData {
        public int index;
        public int total;
        public int lastIndex;
        public String info;
    }

    void toggleLearningView(boolean show);

    void showStoryPlayer(StoryData data);

    void showSentence(SentenceData data);

    void showRetell(RetellData data);

    void showTranslation(SummaryData data);

    void pausePlayback();

    void startRecording();

    void stopRecording();

    void resetRecord();

    void stopSpeechRecognition();

    void evaluateSentences(List<ThizSentence> list, int sentenceId, SentenceEvaluator.Listener listener);

    /**
     * The presenter expects onStart, then onResult or onError, and keeps its recording flag set
     * until one of the latter arrives.
     */
    void evaluateSentence(ThizSentence sentence, SentenceEvaluator.Listener listener);

    boolean isRecognizing();

    ThizSentence getCurrentSentence();

    void showRetellMode();

    void showText(String text);

    void showWaiting();

    /**
     * The presenter passes its 45 000 ms take limit here.
     */
    void startRecordingTimer(long timeMills);

    void finishRecording();

    void hideRetellContent();

    void resetRecordState();

    void startRecordWave();

    void stopRecordWave();

    void showRetellRecordHint();

    void hideRetellRecordHint();

    void setRecordingEnabled(boolean enable);

    void setPlayEnabled(boolean enable);

    void enableForward();

    void disableForward();

    void enableBack();

    void disableBack();

    void setControllerVisible(boolean visible);

    void setPreparingVisible(boolean visible);

    void stopSoundWave();

    void setRecordingTime(long time);

    void setPlayingState(boolean isPlaying);
}
