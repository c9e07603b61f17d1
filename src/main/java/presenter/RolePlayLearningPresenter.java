/*
 * RolePlayLearningPresenterImpl expects attachView, attachModel, bindLifecycle and init before
 * setLearningRecord, and detach at the end; onBackPressed, onResume and onStop pass on the
 * screen's own events.
 */
package presenter;

import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.tools.mvp.model.IMvpModel;
import com.solvilix.tools.mvp.view.IMvpView;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

/** The role play learning screen's presenter, as its screen drives it. */
public interface RolePlayLearningPresenter extends LearningPresenter {
    void attachView(IMvpView view);

    void attachModel(IMvpModel model);

    void bindLifecycle(LifecycleProvider<ActivityEvent> lifecycle);

    void init();

    void setLearningRecord(LearningRecord record);

    /** True when it handled the back press. */
    boolean onBackPressed();

    void onResume();

    void onStop();

    /**
     * Ends the presenter's requests and releases the view.
     */
    void detach();
}
