/*
 * Declares a presenter lifecycle: attach the view, model and lifecycle provider, then start, and
 * detach at the end. A single OnCompleteListener gets the completion call. ArticlePresenterImpl
 * uses the view in start, so attachView has to come first.
 */
package article;

import com.solvilix.speak.learning.tradition.article.thiz.view.ArticleView;
import com.solvilix.tools.mvp.model.IMvpModel;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

/** The article review screen's frame (header and mask over the lesson) and its end. */
public interface ArticlePresenter {

    void attachView(ArticleView view);

    void attachModel(IMvpModel model);

    void bindLifecycle(LifecycleProvider<ActivityEvent> lifecycle);

    void start();

    void setOnCompleteListener(OnCompleteListener listener);

    void detach();

    /** Told when the article's practice is complete. */
    interface OnCompleteListener {
        void onComplete();
    }
}
