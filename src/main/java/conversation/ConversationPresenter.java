/*
 * Lifecycle of the screen's frame presenter: wire the view, model and lifecycle first, then start.
 * Completion is reported through one listener, and detach ends the presenter.
 */
package conversation;

import com.solvilix.speak.learning.tradition.conversation.thiz.view.LearningView;
import com.solvilix.tools.mvp.model.IMvpModel;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

/** The conversation review screen's frame (header, loading and mask over the lesson) and its end. */
public interface ConversationPresenter {

    void attachView(LearningView view);

    void attachModel(IMvpModel model);

    void bindLifecycle(LifecycleProvider<ActivityEvent> lifecycle);

    void start();

    void setOnCompleteListener(OnCompleteListener listener);

    void detach();

    /** Told when the conversation's practice is complete. */
    interface OnCompleteListener {
        /**
         * Called with no arguments; the listener must already know which conversation it belongs
         * to.
         */
        void onComplete();
    }
}
