/*
 * Receives the learner's role choice in a story, by its position in the shown list.
 */
package rolepresenter;

import com.solvilix.tools.mvp.MvpPresenter;

/** The story's role choice: the learner took the role at this position of the list. */
public interface StoryRolePresenter extends MvpPresenter {
    void selectRole(int position);
}
