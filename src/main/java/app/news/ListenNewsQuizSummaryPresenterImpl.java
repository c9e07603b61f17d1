/*
 * Shows the quiz result. onScore stores the news and article ids and passes the right-answer and
 * sentence counts to the view. Continuing then opens sentence dictation with those stored ids.
 * onScore must follow onInit, because it uses the view.
 */
package app.news;

import contract.ListenNewsQuizSummaryView;
import mvp.BaseModelPresenter;
import playback.ScoreListener;
import presenter.ListenNewsQuizPresenter;
import repository.EmptyNews;
import service.EmptyNewsImpl;

/**
 * The quiz summary: the right answers and the sentences still to write; continuing opens the
 * sentence dictation of the same article.
 */
public class ListenNewsQuizSummaryPresenterImpl extends BaseModelPresenter<EmptyNews> implements ScoreListener {

    private ListenNewsQuizSummaryView view;
    /**
     * Both ids stay 0 until onScore runs, so continuing before that passes zeros.
     */
    private long newsId;
    private long articleId;

    @Override
    protected EmptyNews createModel() {
        return new EmptyNewsImpl();
    }

    @Override
    protected void onInit() {
        view = findView(ListenNewsQuizSummaryView.class);
        view.setListener(new ListenNewsQuizPresenter() {
            @Override
            public void onContinue() {
                view.openSentence(newsId, articleId);
            }
        });
    }

    @Override
    protected void onRelease() {
        view = null;
    }

    /** Right answers, sentences to write, the news id and its article id, from the quiz. */
    @Override
    public void onScore(int correctQuestions, int sentenceCount, long newsId, long articleId) {
        this.newsId = newsId;
        this.articleId = articleId;
        view.showTaskProgress(correctQuestions, sentenceCount);
    }
}
