/*
 * The start presenter fills the screen with a NewsInfo, opens the quiz by id, and raises either of
 * two trial-end prompts.
 */
package contract;

import mvp.BaseView;
import presenter.ListenNewsStartPresenter;

/** The article start screen: its info, the trial prompts and the way into the quiz. */
public interface ListenNewsStartView extends BaseView<ListenNewsStartPresenter> {

    /**
     * Field holder with no checks: duration is already display text, while the two counts are raw
     * ints that default to 0.
     */
    class NewsInfo {
        public String title;
        public String source;
        public String duration;
        public String imageUrl;
        public int questionCount;
        public int sentenceCount;
    }

    void showNewsInfo(NewsInfo newsInfo);

    void startQuiz(long newsId);

    void showTrialEndDialog();

    void showTrialEndAlert();
}
