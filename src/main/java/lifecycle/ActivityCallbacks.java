/*
 * Declares the calls without holding any state. Keeping the attach-then-init order is therefore
 * left to the caller and to the presenter that implements it.
 */
package lifecycle;

import com.solvilix.tools.mvp.MvpScope;
import com.solvilix.tools.mvp.model.IMvpModel;
import com.solvilix.tools.mvp.view.IMvpView;

/**
 * A presenter as its screen drives it: model, view and host node first, then init; detach when
 * the screen goes.
 */
public interface ActivityCallbacks {

    void attachModel(IMvpModel model);

    void attachView(IMvpView view);

    void attachHost(MvpScope host);

    void init();

    void detach();
}
