/*
 * A single argument-free call, built on MvpPresenter rather than Callback.
 */
package presenter;

import com.solvilix.tools.mvp.MvpPresenter;

/** The story's transition card: the learner goes on to the next stage. */
public interface StoryTransitionPresenter extends MvpPresenter {
    void onContinue();
}
