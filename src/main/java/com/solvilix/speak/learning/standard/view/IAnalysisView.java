/*
 * The contract an analysis screen implements for AnalysisPresenter. It covers loading, error and
 * empty states, the score and progress, recording, and highlight and playback positions, and it
 * delivers the list of analysis entries.
 */
package com.solvilix.speak.learning.standard.view;

import com.solvilix.base.http.Model;

import java.util.List;

import mvp.BaseView;
import presenter.AnalysisPresenter;

public interface IAnalysisView extends BaseView<AnalysisPresenter> {

    /**
     * One analysis entry. highlightWordOffset holds integer offsets into content for the words to
     * highlight.
     */
    class Data extends Model {

        public String avatarUrl;

        public String title;

        public String content;

        public List<Integer> highlightWordOffset;

        public String url;

    }

    void showError();

    void setHighlightPosition(int position);

    void setProgress(int progress);

    void setRecording(boolean isRecording);

    void showEmptyState();

    void setTitle(String title);

    void setLoading(boolean loading);

    void hideLoading();

    void setScore(int score);

    /**
     * Index-based accessors. Each implementation defines what its indexes count.
     */
    int getPlayingIndex();

    void setPlayingIndex(int index);

    void play();

    void setSelectedIndex(int index);

    int getCurrentIndex();

    void dismissPopup();

    void setTabIndex(int value);

    int getSentenceCount();

    int getSelectedItem();

    void showTip(int position);

    /**
     * Hands over all entries in one call, along with a source string, a duration and the URL of a
     * sound effect.
     */
    void showAnalysisData(List<Data> data, String source, int duration, String
            soundEffectUrl);

    void resetState();

}
