/*
 * A single argument-free call; unlike ConsolidationIntroPresenter, this one extends MvpPresenter.
 */
package presenter;

import com.solvilix.tools.mvp.MvpPresenter;

/** The story's consolidation intro page: the learner starts the consolidation. */
public interface StoryConsolidationIntroPresenter extends MvpPresenter {
    void start();
}
