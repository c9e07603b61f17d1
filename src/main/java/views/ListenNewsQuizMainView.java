/*
 * Sets out what ListenNewsQuizMainPresenter may ask of the quiz player: fill it with text, audio
 * and tips, move its progress, show or hide it, and end the quiz with the summary.
 */
package views;

import java.util.List;

import audio.AudioRequest;
import mvp.BaseView;
import presenters.ListenNewsQuizMainPresenter;

/** The quiz's player: the article audio, its text and tips. */
public interface ListenNewsQuizMainView extends BaseView<ListenNewsQuizMainPresenter> {

    class ListenNewsTip {
        public String content;
        public String info;
    }

    /**
     * duration is in the same milliseconds as ListenNewsOverviewView's duration; tips pairs each
     * tip's content with its info.
     */
    class ListenNewsQuizContent {
        public String text;
        /** Milliseconds. */
        public long duration;
        public AudioRequest audio;
        public List<ListenNewsTip> tips;
    }

    void showContent(ListenNewsQuizContent content);

    void showProgress(long progress);

    void setPlayerVisible(boolean visible);

    /**
     * The score comes as two counts, for example 3 correct of 5, together with both ids the
     * summary takes.
     */
    void openSummary(int correctQuestions, int totalQuestions, long userArticleId, long articleId);
}
