/*
 * Contract between the story screen and its presenter. The setters come first, then start wires
 * the listeners and init loads the lesson. pause, resume and handleBackPressed follow the screen's
 * lifecycle, and detach ends it.
 */
package storypresenter;

import com.bumptech.glide.RequestManager;
import com.solvilix.speak.learning.story.thiz.mvp.view.StoryView;
import com.solvilix.tools.mvp.MvpPresenter;

import study.StudyModel;

/** The story screen's presenter: it leads the learner through the story's stages. */
public interface StoryPresenter extends MvpPresenter {
    void setView(StoryView view);

    void setRequestManager(RequestManager requestManager);

    void setStudyModel(StudyModel model);

    void start();

    void init();

    /** true when the presenter took the back press. */
    boolean handleBackPressed();

    void pause();

    void resume();

    void relearn();

    /** The learner's lines are kept on the device as the lesson's results, then the unsent results uploaded. */
    void saveResults(java.util.List<com.solvilix.speak.learning.common.speech.evaluate.ThizSentence> lines);

    void detach();
}
