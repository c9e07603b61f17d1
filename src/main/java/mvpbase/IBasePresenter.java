/*
 * Implementations get their collaborators by setters, not by constructor, so attach can count on
 * them only after all three setters have run.
 */
package mvpbase;

import com.solvilix.tools.mvp.model.IMvpModel;
import com.solvilix.tools.mvp.view.IMvpView;

import presenterargs.RolePlayPresenterArgs;

/**
 * A presenter that its screen gives a view, a model and its arguments, then attaches, and detaches
 * when the screen goes.
 */
public interface IBasePresenter {
    void setView(IMvpView view);

    void setModel(IMvpModel model);

    void setPresenterArgs(RolePlayPresenterArgs args);

    /** Makes this presenter the view's event listener. */
    void attach();

    /** Ends the presenter's requests and lets the model go. */
    void detach();
}
