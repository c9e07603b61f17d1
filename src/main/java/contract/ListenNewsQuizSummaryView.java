package contract;

import mvp.BaseView;
import presenter.ListenNewsQuizPresenter;

/** The quiz summary: how many were right, and the way on to the sentences. */
public interface ListenNewsQuizSummaryView extends BaseView<ListenNewsQuizPresenter> {

    void showTaskProgress(int finished, int todoSentenceCount);

    void openSentence(long newsId, long sentenceId);
}
