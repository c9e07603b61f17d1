package mvp.base;

import com.solvilix.tools.mvp.model.IMvpModel;
import com.solvilix.tools.mvp.view.IMvpView;

import lifecycle.ActivityCallbacks;
import presenter.Presenter;

/**
 * 基础Presenter
 */

public abstract class BasePresenter<M extends IMvpModel, V extends IMvpView> extends Presenter<M, V> implements ActivityCallbacks {
}
