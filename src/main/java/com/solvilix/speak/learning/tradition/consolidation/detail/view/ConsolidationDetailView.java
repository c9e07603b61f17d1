/*
 * Contract between the consolidation detail presenter and its page. The presenter pushes one
 * PageData per sentence, the ranges to mark once a take is scored, and the record, timer and
 * playback states. It also hands the view the audio items to play.
 */
package com.solvilix.speak.learning.tradition.consolidation.detail.view;

import java.util.List;

import audio.AudioItem;
import audio.AudioPlayListener;

/**
 * The tradition lessons' consolidation sentence page (ConsolidationDetailViewImpl): the translation
 * to say in English, a hint (key words) behind a tap, the record controls, and once a take is scored
 * the sentence with its marked words, its feature words and the next button.
 */
public interface ConsolidationDetailView {

    void setContentAttached(boolean flag);

    void bindDetail(PageData detail);

    void setHintVisible(boolean flag);

    void showHint();

    void showContentText();

    void toggleQuestion();

    void toggleRecording(boolean show);

    void showReady();

    void startRecordingUi();

    void showTimer(long time);

    void stopRecording();

    void showCompleted();

    void highlightWords(List<ItemRequest> requests);

    void resetState();

    void resetRecord();

    void stopPlayback();

    void playWords(List<AudioItem> list, int position, AudioPlayListener callback);

    void release();

    /** One sentence: text, translation, key words, feature words, how many are left. */
    class PageData {
        public String content;
        public String translation;
        public String keywords;
        public String featureWords;
        /**
         * Sentences left including the shown one: 5 on the first page of 5, 1 on the last.
         */
        public int remaining;
    }

    /** A range of the sentence's text to mark, start inclusive, end exclusive. */
    class ItemRequest {
        /**
         * Offsets into the sentence content; the presenter builds them from each error phrase's
         * offset and length.
         */
        public int start;
        public int end;
    }
}
