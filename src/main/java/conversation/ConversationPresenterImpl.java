/*
 * Collects its view, model, lifecycle and listener through setters and does its work only in
 * start. start calls the view at once, so attachView must come first. From start until detach the
 * presenter takes bus events and keeps just one int of state, the last review state seen. The
 * listener fires from that state and the next event, never from the view.
 */
package conversation;

import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.speak.learning.standard.event.NextEvent;
import com.solvilix.speak.learning.standard.event.ReviewStateEvent;
import com.solvilix.speak.learning.tradition.conversation.thiz.view.LearningView;
import com.solvilix.tools.mvp.model.IMvpModel;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

/**
 * The conversation review screen's frame: its learning header's loading and its mask stay hidden under the review's
 * own pages (the review header carries the title), and it tells the screen when the practice is
 * complete: the practice page's next (NextEvent) while the review shows its practice (ReviewStateEvent 3).
 */
public class ConversationPresenterImpl implements ConversationPresenter {

    /**
     * The review state value that marks the practice page.
     */
    private static final int STATE_PRACTICE = 3;

    private final String lessonId;
    private final int courseType;
    private final String courseId;
    private LearningView view;
    private IMvpModel model;
    private LifecycleProvider<ActivityEvent> lifecycle;
    private OnCompleteListener listener;
    /**
     * Starts at 0 and only the latest event's state is kept, so a NextEvent before any
     * ReviewStateEvent never completes.
     */
    private int reviewState;

    public ConversationPresenterImpl(String lessonId, int courseType, String courseId) {
        this.lessonId = lessonId;
        this.courseType = courseType;
        this.courseId = courseId;
    }

    @Override
    public void attachView(LearningView view) {
        this.view = view;
    }

    @Override
    public void attachModel(IMvpModel model) {
        this.model = model;
    }

    @Override
    public void bindLifecycle(LifecycleProvider<ActivityEvent> lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void start() {
        // Throws NullPointerException if attachView was not called first.
        view.setLoading(false);
        view.setMaskVisible(false);
        // Registering last means no event can reach the handlers before the header's loading and
        // mask are hidden.
        EventBusHelper.register(this);
    }

    @Override
    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void detach() {
        // Unregisters before dropping the view so no event arrives after detach. The model is
        // detached only if attachModel was called.
        EventBusHelper.unregister(this);
        if (model != null) {
            model.detachPresenter();
        }
        view = null;
    }

    public void onEventMainThread(ReviewStateEvent event) {
        // Overwritten on every event, so leaving the practice page turns completion off again.
        reviewState = event.getState();
    }

    public void onEventMainThread(NextEvent event) {
        // A NextEvent completes only while state is 3. Several NextEvents in that state call
        // onComplete each time, and a missing listener drops the event.
        if (reviewState == STATE_PRACTICE && listener != null) {
            listener.onComplete();
        }
    }
}
