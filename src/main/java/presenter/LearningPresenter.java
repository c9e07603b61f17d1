/*
 * RolePlayLearningPresenterImpl implements these: a settled row starts playback or recording, the
 * curtain restarts the current row, and onGrade stores a result and may start the upload.
 */
package presenter;

import com.solvilix.tools.mvp.MvpEventListener;
import com.solvilix.tools.se.EngineResult;

/** What the role play learning screen tells its presenter. */
public interface LearningPresenter extends MvpEventListener {
    /** The list came to rest on this row. */
    void onItemSettled(int position);

    /** The user started dragging the list. */
    void onScrollIdle();

    void onCurtainClicked();

    void saveAndExit();

    void onGrade(int position, EngineResult result);

    void relearn();
}
